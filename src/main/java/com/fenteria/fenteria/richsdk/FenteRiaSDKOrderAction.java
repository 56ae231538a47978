package com.fenteria.fenteria.richsdk;

/**
 * 订单回调动作码
 */


public interface FenteRiaSDKOrderAction {

    /**
     * These values sit inside the gap in FenteRiaSDKAction and are delivered only through the
     * order listener, never the main one.
     */
    int ACTION_GET_ORDER_SUCCESS = 43;// 获取订单号成功
    int ACTION_GET_ORDER_FAILURE = 44;// 获取订单号失败

}
