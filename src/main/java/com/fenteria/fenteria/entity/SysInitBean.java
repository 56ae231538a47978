package com.fenteria.fenteria.entity;

/**
 * sys/init reply: protocolUrl (the terms page).
 */
public class SysInitBean extends HttpBaseBean {
    private String protocolUrl;

    public String getProtocolUrl() {
        return protocolUrl;
    }
}
