package com.fenteria.fenteria.richsdk;

/**
 * 分享回调动作码
 */


public interface FenteRiaSDKShareAction {

    /**
     * Delivered only through the share listener; these values lie outside every code in
     * FenteRiaSDKAction.
     */
    int ACTION_SHARE_SUCCESS = 51;// 分享成功
    int ACTION_SHARE_FAILURE = 52;// 分享失败

}
