/*
 * Holds one login name and password pair, set only through the constructor and read through
 * getters.
 */
package com.fenteria.fenteria.entity;

/**
 * A stored account of the switch-account list.
 */
public class AccountSpPutBean {
    private String loginName;
    private String password;

    public AccountSpPutBean(String loginName, String password) {
        this.loginName = loginName;
        this.password = password;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }
}
