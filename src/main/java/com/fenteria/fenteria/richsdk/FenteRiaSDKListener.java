package com.fenteria.fenteria.richsdk;

import java.util.Map;

/**
 * SDK回调接口
 */


public interface FenteRiaSDKListener {

    /**
     * 带参数的回调
     *
     * @param action 支持的回调
     */
    void onCallBack(int action, Map<String, String> map);
}
