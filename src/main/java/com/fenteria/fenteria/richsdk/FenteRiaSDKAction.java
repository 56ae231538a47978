package com.fenteria.fenteria.richsdk;

/**
 * 回调动作码
 */


public interface FenteRiaSDKAction {

    /**
     * Codes are not contiguous: gaps exist, and 43, 44 and 51, 52 belong to the order and share
     * action interfaces, so a new code must not reuse any of them.
     */
    int ACTION_INIT_SUCCESS = 1;// 初始化成功
    int ACTION_INIT_FAILURE = 2;// 初始化失败
    int ACTION_LOGIN_SUCCESS = 3;// 用户登录成功
    int ACTION_LOGIN_FAILURE = 4;// 用户登录失败
    int ACTION_PAY_SUCCESS = 7;// 支付成功
    int ACTION_PAY_FAILURE = 8;// 支付失败
    int ACTION_FBSHARE_CANCEL = 30;      // FaceBook分享取消
    int ACTION_LOGIN_OUT_SUCCESS = 31;      // 登出成功
    int ACTION_LOGIN_OUT_FAILURE = 32;      // 登出失败
    int ACTION_UPDATE_EXIT_GAME = 33;      // 强制退出
    int ACTION_UPDATE_FAILURE = 34;      // 版本更新失败
    int ACTION_FBSHARE_SUCCESS = 35;      // FaceBook分享成功
    int ACTION_FBSHARE_FAILURE = 36;      // FaceBook分享失败
    int ACTION_NAMEUPDATE_SUCCESS = 37;      // 用户名更新成功
    int ACTION_NAMEUPDATE_FAILURE = 38;      // 用户名更新失败
    int ACTION_LEVELUPGRADE_SUCCESS = 39;      // 用户等级更新成功
    int ACTION_LEVELUPGRADE_FAILURE = 40;      // 用户等级更新失败
    int ACTION_ROLEINFO_SUCCESS = 41;      // 角色信息上报成功
    int ACTION_ROLEINFO_FAILURE = 42;      // 角色信息上报失败
    int ACTION_BIND_ACCOUNT_FACEBOOK_SUCCESS = 45;      // 绑定账号facebook
    int ACTION_BIND_ACCOUNT_FAILURE = 46;      // 绑定账号失败
    int ACTION_BIND_ACCOUNT_GOOGLE_SUCCESS = 47;      // 绑定账号google
    /**
     * The platform reports this only when the binding check request itself errors; a server
     * refusal produces no callback.
     */
    int ACTION_BIND_ACCOUNT_NOT_ALLOWED = 49;      // 绑定账号未被允许
}
