package com.fenteria.fenteria.richsdk;

import java.util.Map;

/**
 * 订单回调接口
 */

public interface FenteRiaSDKOrderListener {

    /**
     * 获取订单号成功后进行支付回调
     *
     * @param action 支持的回调
     */
    void onCallBack(int action, Map<String, String> map);
}
