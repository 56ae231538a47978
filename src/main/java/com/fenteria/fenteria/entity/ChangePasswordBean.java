/*
 * Reply wrapper for the verify-code request: nested data carries idToken and the imgsrc picture as
 * strings, both null until supplied.
 */
package com.fenteria.fenteria.entity;

/**
 * user/getVerifyCode reply: data {idToken, imgsrc (the captcha picture)}.
 */
public class ChangePasswordBean extends HttpBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String idToken;
        private String imgsrc;

        public String getIdToken() {
            return idToken;
        }

        public String getImgsrc() {
            return imgsrc;
        }
    }
}
