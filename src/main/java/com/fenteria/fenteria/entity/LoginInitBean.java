package com.fenteria.fenteria.entity;

/**
 * user/loginInit reply: data {lgFlag}, whether the stored session is still valid.
 */
public class LoginInitBean extends HttpBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean lgFlag;

        public boolean isLgFlag() {
            return lgFlag;
        }
    }
}
