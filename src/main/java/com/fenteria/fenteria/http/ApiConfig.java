/*
 * Holds the server base addresses and the relative endpoint paths. PackOkHttpUtils joins a path to
 * a base address to form request URLs. Paths have no leading slash, so whatever base address they
 * follow must end with one. Endpoints are grouped by area: system, user, push, activity and order.
 */
package com.fenteria.fenteria.http;

public class ApiConfig {

    /**
     * Base address used by the post helpers when no "http_url" value is stored in SPUtils.
     */
    public static final String API_URL = "https://api.sdk-host.example/";

    public static final String CDN_INIT= "https://cdn.sdk-host.example/sdk/init.json";

    //系统接口


    public static final String SYS_INIT=               "sys/init";       //获取初始化数据
    public static final String SYS_GETVERSION=          "sys/getVersion";  //获取版本数据

    /**
     * 用户信息接口
     */

    public static final String USER_LOGIN_INIT=         "user/loginInit"; //获取登录初始化数据
    public static final String USER_CREATELOGIN=        "user/createUser"; //创建账号
    public static final String USER_REGISTER=           "user/register";    //注册
    public static final String USER_TOURISTLOGIN=       "user/touristLogin";         //游客登录
    public static final String USER_PLATFORMLOGIN=      "user/platformLogin";  //平台登录
    //第三方（例如google、FB）
    public static final String USER_GOOGLELOGIN=        "user/googleLogin";
    public static final String USER_FBLOGIN=            "user/fbLogin";

    public static final String USER_BINDING=            "user/binding";          //绑定
    public static final String USER_GETVERIFYCODE=      "user/getVerifyCode"; //获取验证码
    public static final String USER_UPDATEROLENAME=     "user/updateRoleName";      //修改账号名称
    public static final String USER_UPDATEPASSWORD=     "user/updatePassword";      //修改密码
    public static final String USER_GETSHARE=           "user/getShare";
    public static final String USER_DOFBSHARE=          "user/doFbShare";
    public static final String USER_LOGINOUT=           "user/loginOut";                    //登出接口
    public static final String USER_GETUSERINFO=        "user/getUserInfo";           //获取用户信息接口
    /**
     * The fixed target of PackOkHttpUtils.postRepeat, which retries it on network errors.
     */
    public static final String USER_SETTING_INFO =       "user/settingUserInfo";      //更新用户设置信息
    public static final String USER_BINDINGCHECK=       "user/bindingCheck";           //验证帐号/验证码


    /**
     * 推送接口
     */

    public static final String PUSH_REPORTPUSHOBJECT = "message/push/reportPushObject";



    /**
     * 活动接口
     */

    public static final String ACTIVITY_GETALLACTIVITYS=   "activity/getAllActivitys";
    public static final String ACTIVITY_TOINVITATION=       "activity/toInvitation";
    public static final String ACTIVITY_TOSHARE=                 "activity/toShare";

    /**
     * 订单接口
     */
    public static final String ORDER_GET_ORDERNO= "order/v2/getOrderNo"; //google支付下单
    /**
     * Order paths carry a "v2" segment, except ORDER_MYCARD_DO_PAY_DOT, and must be used exactly
     * as written.
     */
    public static final String ORDER_PAYMENTTIPS= "order/v2/paymentTips";
    /**
     * The only endpoint postPay posts to; callers pass it parameters, not a path.
     */
    public static final String DO_GOOGLE_PAY= "order/v2/doGooglePay";
    public static final String ORDER_MYCARD_GET_ORDERNO= "order/mycard/v2/myCardOrderNo"; //MyCard下单
    public static final String ORDER_MYCARD_DO_PAY_DOT= "order/mycard/myCardPayDot";




}
