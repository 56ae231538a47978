/*
 * Response bean that adds an order number, an int time and an order signature to the HttpBaseBean
 * code and message.
 */
package com.fenteria.fenteria.entity;

public class GetOrderNoBean extends HttpBaseBean{
    private String orderNo;
    private int time;

    private String orderSign;

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }


}
