/*
 * Login reply shared by the Facebook and Google flows: both hand the whole bean to
 * SPUtils.putLoginName, tagged "1" or "2".
 */
package com.fenteria.fenteria.entity;

/**
 * Login reply: data {userId, token, loginName}.
 */
public class LoginBean extends HttpBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        private String token;
        private String loginName;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getLoginName() {
            return loginName;
        }
    }
}
