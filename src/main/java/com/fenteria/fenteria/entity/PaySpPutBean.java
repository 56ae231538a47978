/*
 * Pairs an order number with a serialized parameter string and an optional URL. postPay builds one
 * after each failed payment request and passes it to SPUtils.addPayMap.
 */
package com.fenteria.fenteria.entity;

public class PaySpPutBean {
    String orderNoSky;
    String upMapStr;
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrderNoSky() {
        return orderNoSky;
    }

    public void setOrderNoSky(String orderNoSky) {
        this.orderNoSky = orderNoSky;
    }

    public String getUpMapStr() {
        return upMapStr;
    }

    public void setUpMapStr(String upMapStr) {
        this.upMapStr = upMapStr;
    }

    /**
     * postPay uses this form, so url stays null on the entries it creates.
     */
    public PaySpPutBean(String orderNoSky, String upMapStr) {
        this.orderNoSky = orderNoSky;
        this.upMapStr = upMapStr;
    }

    public PaySpPutBean(String url, String orderNoSky, String upMapStr) {
        this.url = url;
        this.orderNoSky = orderNoSky;
        this.upMapStr = upMapStr;
    }
}
