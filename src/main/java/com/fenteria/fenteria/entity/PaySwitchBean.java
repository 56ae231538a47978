/*
 * Response bean that carries the server's chosen pay channel as text.
 */
package com.fenteria.fenteria.entity;

public class PaySwitchBean extends HttpBaseBean{

    private String payChannel;

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

}
