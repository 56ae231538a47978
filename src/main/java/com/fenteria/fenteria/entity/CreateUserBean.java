/*
 * Reply wrapper for account creation: nested data returns the account's loginName and password as
 * strings, the same two fields AccountSpPutBean holds.
 */
package com.fenteria.fenteria.entity;

/**
 * user/createUser reply: data {loginName, password}.
 */
public class CreateUserBean extends HttpBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String loginName;
        private String password;

        public String getLoginName() {
            return loginName;
        }

        public String getPassword() {
            return password;
        }
    }
}
