/*
 * Singleton facade that the game calls for SDK init, login, account switching and binding, role
 * reporting, sharing, event tracking and Google Play payment; each call becomes a request through
 * PackOkHttpUtils and is answered through one of three registered listeners. Most results reach
 * the main listener as FenteRiaSDKAction codes, order numbers reach only the order listener, and
 * setShareBack feeds the share listener. State is shared through SPUtils keys: init stores the
 * address returned by the config request as http_url before sys/init runs, loginName is stamped
 * into most request maps, and rich_orderInfo and rich_payfrequency tie the latest order to a
 * same-day payment failure counter. Saved unfinished orders are resent before init and before each
 * payment.
 */
package com.fenteria.fenteria.richsdk;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.activity.BindAccountActivity;
import com.fenteria.fenteria.activity.ChangeAccountActivity;
import com.fenteria.fenteria.activity.FacebookIntegratedActivity;
import com.fenteria.fenteria.activity.LoginActivity;
import com.fenteria.fenteria.billing.BillingGPUtils;
import com.fenteria.fenteria.entity.AllActivitysBean;
import com.fenteria.fenteria.entity.BindAccountBean;
import com.fenteria.fenteria.entity.GetCdnban;
import com.fenteria.fenteria.entity.GetOrderNoBean;
import com.fenteria.fenteria.entity.GetShareBean;
import com.fenteria.fenteria.entity.GooglePayBean;
import com.fenteria.fenteria.entity.HttpBaseBean;
import com.fenteria.fenteria.entity.LoginInitBean;
import com.fenteria.fenteria.entity.PaySpPutBean;
import com.fenteria.fenteria.entity.SysInitBean;
import com.fenteria.fenteria.http.PackOkHttpUtils;
import com.fenteria.fenteria.utils.FaceBookUtils;
import com.fenteria.fenteria.utils.GoogleUtils;
import com.fenteria.fenteria.utils.JsonUtils;
import com.fenteria.fenteria.utils.MD5Utils;
import com.fenteria.fenteria.utils.MLog;
import com.fenteria.fenteria.utils.MOtherUtils;
import com.fenteria.fenteria.utils.MStringUtils;
import com.fenteria.fenteria.utils.NewDialogUtils;
import com.fenteria.fenteria.utils.SPUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 登录注册、支付等接口
 */


public final class FenteRiaSDKPlatform {

    /**
     * Main listener; only one can be held, a later setListener call replaces it, and while it is
     * null every setCallBack result is dropped.
     */
    private FenteRiaSDKListener fenteRiaSDKListener;
    /**
     * Receives only the order codes sent from doGPBilling, so a caller that pays must register it
     * in addition to the main listener.
     */
    private FenteRiaSDKOrderListener fenteRiaOrderSDKListener;
    /**
     * Read only by setShareBack; the main and order listeners never see share codes sent through
     * it.
     */
    private FenteRiaSDKShareListener fenteRiaSDKShareListener;

    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile FenteRiaSDKPlatform instance = null;//单例

    /**
     * One-shot gate for setReportPushObject: it starts true, the first call sets it false and
     * nothing sets it back, so the push report is sent at most once per instance.
     */
    private boolean isFCMRegistrationToken = true;


    public static FenteRiaSDKPlatform getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (FenteRiaSDKPlatform.class) {
                if (instance == null) {
                    instance = new FenteRiaSDKPlatform();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param init 传参数
     */
    public void init(final Map<String, String> init) {

        // Saved orders are resent first; any exception is swallowed so a bad saved record can
        // never stop initialisation.
        try {
            getUnfinishedOrder();
        } catch (Exception e) {
        }

        // The config URL is the rich_configUrl setting, by default the literal below; an empty
        // setting skips the config request.
        final String rich_configUrl = SPUtils.getString("rich_configUrl", "https://common-api.gamesdk.example/sdk/ycynstp/init.json");
        // An empty setting also blanks http_url before going straight to sys/init.
        if (MStringUtils.isNullOrEmpty(rich_configUrl)) {
            SPUtils.putString("http_url", "");
            setSysInit(init);
        } else {
            PackOkHttpUtils.getHttp(MyApp.getAppContext(), GetCdnban.class, rich_configUrl, true, init, new PackOkHttpUtils.HttpCallBackListener<GetCdnban>() {
                @Override
                public void onSuccess(GetCdnban cdnban, String msg) {

                    Map<String, String> map = new HashMap<>();
                    map.put("sandBoxMode", "1");

                    // Only code 0 with non-empty data replaces http_url; otherwise an earlier
                    // stored value is kept and the fallback literal is written only when nothing
                    // is stored. Example: a value saved on an earlier launch plus a response with
                    // code 1 leaves that saved value in place.
                    if (cdnban.getCode() == 0 && !MStringUtils.isNullOrEmpty(cdnban.getData())) {
                        SPUtils.putString("http_url", cdnban.getData());
                    } else {
                        if (MStringUtils.isNullOrEmpty(SPUtils.getString("http_url"))) {
                            SPUtils.putString("http_url", "https://api.gamesdk.example/");
                        }
                    }
                    setSysInit(init);
                }

                @Override
                public void onError(String msg) {
                    // A failed config request still goes on to sys/init, using whatever http_url
                    // was stored before.
                    setSysInit(init);
                }
            });
        }
    }

    private void setSysInit(final Map<String, String> map) {
        // The caller's init map is sent as the request body, and every outcome, success, non-zero
        // code or network error, reports an init code with sandBoxMode set to "1".
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), SysInitBean.class, "sys/init", true, map, new PackOkHttpUtils.HttpCallBackListener<SysInitBean>() {
            @Override
            public void onSuccess(SysInitBean bean, String msg) {

                Map<String, String> map = new HashMap<>();
                map.put("sandBoxMode", "1");

                if (bean.getCode() == 0) {
                    // protocolUrl is saved only when init succeeds, so a failed init keeps any
                    // earlier value.
                    SPUtils.putString("protocolUrl", bean.getProtocolUrl());
                    setCallBack(FenteRiaSDKAction.ACTION_INIT_SUCCESS, map);
                } else {
                    setCallBack(FenteRiaSDKAction.ACTION_INIT_FAILURE, map);//SDK初始化失败
                }
            }

            @Override
            public void onError(String msg) {
                Map<String, String> map = new HashMap<>();
                map.put("sandBoxMode", "1");
                setCallBack(FenteRiaSDKAction.ACTION_INIT_FAILURE, map);//SDK初始化失败
            }
        });
    }


    /**
     * Facebook打点
     *
     * @param event 传参数
     */
    public void setEvent(final String event) {
        // The event goes to Facebook through a logger bound to the top activity, then the same
        // name goes to AppsFlyer with the default values built in setAfEvent.
        AppEventsLogger logger = AppEventsLogger.newLogger(MyApp.getAppContext().getTopActivity());
        logger.logEvent(event);  //Custom event
        setAfEvent(event, null);
    }

    /**
     * Facebook支付打点
     *
     * @param googlePayBean 传金额 币种
     */
    public void setfbEvent(final GooglePayBean googlePayBean) {

        AppEventsLogger logger = AppEventsLogger.newLogger(MyApp.getAppContext().getTopActivity());

        // Nothing is logged when the bean or its currency is missing; the currency must be an ISO
        // 4217 code, otherwise Currency.getInstance throws IllegalArgumentException, and the
        // amount is turned into BigDecimal through its decimal string form.
        if (googlePayBean != null && !MStringUtils.isNullOrEmpty(googlePayBean.getCurrency())) {
            logger.logPurchase(BigDecimal.valueOf(googlePayBean.getAmount()), Currency.getInstance(googlePayBean.getCurrency())); //Event for making a purchase
            MLog.e("FB支付打点", JsonUtils.toJson(googlePayBean));
        }
    }

    /**
     * AppsFlyer打点
     * @param event,eventValues 传参数
     */
    public void setAfEvent(final String event, Map<String, Object> eventValues) {

        // With no values a map holding only rich_name is built, set to the stored loginName or ""
        // when none is stored; given values are passed on unchanged without rich_name. Example:
        // setEvent("level7") sends rich_name with the current login name.
        if (eventValues == null) {
            eventValues = new HashMap<>();
            String uName = MStringUtils.isNullOrEmpty(SPUtils.getString("loginName")) ? "" : SPUtils.getString("loginName");
            eventValues.put("rich_name", uName);
            AppsFlyerLib.getInstance().trackEvent(MyApp.getAppContext(), event, eventValues);
        } else {
            AppsFlyerLib.getInstance().trackEvent(MyApp.getAppContext(), event, eventValues);
        }
    }


    /**
     * 版本更新(直接回调更新失败)
     *
     * @param activity
     */
    public void getVersion(Activity activity) {
        // No request is made: this always reports ACTION_UPDATE_FAILURE with a null map, and the
        // activity is not used.
        setCallBack(FenteRiaSDKAction.ACTION_UPDATE_FAILURE, null);//更新失败
    }


    /**
     * 获取登录信息
     */
    public void loginInit() {
        Map<String, String> map = new HashMap<>();
        map.put("loginName", SPUtils.getString("loginName"));

        // Asks user/loginInit about the stored loginName before reporting a login from stored
        // credentials.
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), LoginInitBean.class, "user/loginInit", true, map, new PackOkHttpUtils.HttpCallBackListener<LoginInitBean>() {
            @Override
            public void onSuccess(LoginInitBean bean, String msg) {
                // Only code 0 leads anywhere: isLgFlag true reports login success built from the
                // stored token, userId, loginName and the stored "type" as platform, while false
                // opens the login screen; a non-zero code neither reports nor opens a screen.
                if (bean.getCode() == 0) {
                    if (bean.getData().isLgFlag()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("token", SPUtils.getString("token"));
                        map.put("userId", SPUtils.getString("userId"));
                        map.put("loginName", SPUtils.getString("loginName"));
                        map.put("platform", SPUtils.getString("type"));
                        setCallBack(FenteRiaSDKAction.ACTION_LOGIN_SUCCESS, map);
                    } else {
                        MyApp.getAppContext().startMyAppAct(LoginActivity.class);//跳转登录
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // A network error sends the user to the login screen instead of reporting
                // ACTION_LOGIN_FAILURE.
                MyApp.getAppContext().startMyAppAct(LoginActivity.class);//跳转登录
            }
        });
    }

    /**
     * 登录
     */
    public void doLogin() {
        // With no stored name the server check is skipped and the login screen opens directly.
        if (MStringUtils.isNullOrEmpty(SPUtils.getString("loginName"))) {
            MyApp.getAppContext().startMyAppAct(LoginActivity.class);//跳转登录
        } else {
            getInstance().loginInit();
        }
    }

    /**
     * 切换账号
     */
    public void changeAccount() {
        // The name is read before the third-party logout and before any clearing, so the server
        // logout names the account that was signed in.
        final String uname = SPUtils.getString("loginName");
        fbAndGpLoginOut();

        if (MStringUtils.isNullOrEmpty(uname)) {
            SPUtils.clearUserInfo();
            toChangeAccount();
        } else {
            HashMap<String, String> logMap = new HashMap<>();
            logMap.put("loginName", uname);
            // Both the success and error paths clear user info and continue, so switching never
            // depends on the server's reply.
            PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "user/loginOut", true, logMap, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
                @Override
                public void onSuccess(HttpBaseBean bean, String msg) {
                    SPUtils.clearUserInfo();
                    toChangeAccount();
                }

                @Override
                public void onError(String msg) {
                    SPUtils.clearUserInfo();
                    toChangeAccount();
                }
            });
        }
    }

    /**
     * 有已保存的账号时进入切换账号页，否则登录
     */
    private void toChangeAccount() {
        // With no saved accounts there is nothing to switch to, so this falls back to the normal
        // login flow.
        if (SPUtils.getAccountList().isEmpty()) {
            doLogin();
        } else {
            MyApp.getAppContext().startMyAppAct(ChangeAccountActivity.class);
        }
    }

    /**
     * 绑定提示
     */
    public void bindAccount() {
        final Map<String, String> bindAccountMap = new HashMap<>();
        bindAccountMap.put("loginName", SPUtils.getString("loginName"));
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), BindAccountBean.class, "user/bindingCheck", true, bindAccountMap, new PackOkHttpUtils.HttpCallBackListener<BindAccountBean>() {
            @Override
            public void onSuccess(BindAccountBean bean, String msg) {
                // Facebook and Google sessions are closed on any response, even when the binding
                // screen is not shown; the screen opens only for code 0 with isBgFlag true, and no
                // callback is sent otherwise.
                fbAndGpLoginOut();
                if (bean.getCode() == 0) {
                    if (bean.getData().isBgFlag()) {
                        MyApp.getAppContext().startMyAppAct(BindAccountActivity.class);//绑定账号
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Only a network error reports ACTION_BIND_ACCOUNT_NOT_ALLOWED.
                setCallBack(FenteRiaSDKAction.ACTION_BIND_ACCOUNT_NOT_ALLOWED, null);//绑定账号未被允许
            }
        });
    }

    /**
     * 角色信息
     *
     * @param map
     */
    public void setRoleInfo(final Map<String, String> map) {
        // loginName is written into the caller's own map, which is then sent through postRepeat
        // rather than postHttp.
        map.put("loginName", SPUtils.getString("loginName"));
        PackOkHttpUtils.postRepeat(MyApp.getAppContext(), 0, map, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
            @Override
            public void onSuccess(HttpBaseBean bean, String msg) {
                // Only code 0 reports success; any other code sends no callback at all.
                if (bean.getCode() == 0) {
                    setCallBack(FenteRiaSDKAction.ACTION_ROLEINFO_SUCCESS, null);//角色信息上报成功
                }
            }

            @Override
            public void onError(String msg) {
                setCallBack(FenteRiaSDKAction.ACTION_ROLEINFO_FAILURE, null);//角色信息上报失败
            }
        });
    }


    /**
     * 角色等级升级
     *
     * @param map
     */
    public void onRoleLevelUpgrade(final Map<String, String> map) {
        // No request is made here; only the level value decides the outcome.
        map.put("loginName", SPUtils.getString("loginName"));
        final String roleLevel = map.get("roleLevel");
        // A missing or empty roleLevel reports failure and emits no event.
        if (MStringUtils.isNullOrEmpty(roleLevel)) {
            setCallBack(FenteRiaSDKAction.ACTION_LEVELUPGRADE_FAILURE, null); //用户等级更新失败
        } else {
            // Only levels 7, 20, 32 and 36 emit a tracking event, e.g. "20" logs "level20" to
            // Facebook and AppsFlyer; every non-empty level, these included, then reports success.
            if (roleLevel.equals("7") || roleLevel.equals("20") || roleLevel.equals("32") || roleLevel.equals("36")) {
                setEvent("level" + roleLevel);
            }
            setCallBack(FenteRiaSDKAction.ACTION_LEVELUPGRADE_SUCCESS, null);    //用户等级升级成功
        }
    }


    /**
     * 角色昵称
     *
     * @param map
     */
    public void onRoleNameUpdate(final Map<String, String> map) {
        map.put("loginName", SPUtils.getString("loginName"));
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "user/updateRoleName", false, map, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
            @Override
            public void onSuccess(HttpBaseBean bean, String msg) {
                // A non-zero code sends no callback; only a network error reports
                // ACTION_NAMEUPDATE_FAILURE.
                if (bean.getCode() == 0) {
                    setCallBack(FenteRiaSDKAction.ACTION_NAMEUPDATE_SUCCESS, null);//角色昵称更新成功
                }
            }

            @Override
            public void onError(String msg) {
                setCallBack(FenteRiaSDKAction.ACTION_NAMEUPDATE_FAILURE, null);//角色昵称更新失败
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param map
     */
    public void getUserInfo(final Map<String, String> map) {
        map.put("loginName", SPUtils.getString("loginName"));
        // Both outcomes are discarded, so nothing reaches any listener from this request.
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "user/getUserInfo", false, map, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
            @Override
            public void onSuccess(HttpBaseBean bean, String msg) {
            }

            @Override
            public void onError(String msg) {

            }
        });
    }


    /**
     * FaceBook分享
     *
     * @param map params
     */
    public void doShare(final Activity activity, final Map<String, String> map) {
        // The caller's map is sent as it is, without loginName; the content and link in the
        // response are then handed to setShare.
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), GetShareBean.class, "user/getShare", true, map, new PackOkHttpUtils.HttpCallBackListener<GetShareBean>() {
            @Override
            public void onSuccess(GetShareBean bean, String msg) {
                // A non-zero code sends no callback; only a network error reports
                // ACTION_FBSHARE_FAILURE.
                if (bean.getCode() == 0) {
                    setShare(activity, bean.getData().getContent(), bean.getData().getLinkUrl(), map);
                }
            }

            @Override
            public void onError(String msg) {
                setCallBack(FenteRiaSDKAction.ACTION_FBSHARE_FAILURE, null);//用户FaceBook分享失败
            }
        });
    }

    /**
     * 分享(在线参数)
     */
    public void setShare(Activity activity, String content, String linkUrl, Map<String, String> map) {
        FaceBookUtils.getInstance().setShareFaceBook(activity, content, linkUrl, map);
    }

    /**
     * 分享(活动)
     */
    public void setShareAct(Activity activity, String content, String linkUrl, Map<String, String> map) {
        // Takes the same arguments as setShare but goes through a separate FaceBookUtils method
        // for activity shares.
        FaceBookUtils.getInstance().setShareActFaceBook(activity, content, linkUrl, map);
    }

    /**
     * 带参数的回调
     *
     * @param action 支持的回调
     */
    public void setCallBack(final int action, Map<String, String> map) {
        // Results are dropped silently when no main listener is set, so callbacks raised before
        // setListener are lost.
        if (fenteRiaSDKListener != null) {
            fenteRiaSDKListener.onCallBack(action, map);
        }
    }

    /**
     * 带参数的回调
     *
     * @param listener
     */
    public void setListener(FenteRiaSDKListener listener) {
        // The three setListener overloads are chosen by argument type, and each replaces only its
        // own slot.
        this.fenteRiaSDKListener = listener;
    }


    /**
     * 回调 订单
     *
     * @param action,map 支持的回调
     */
    public void setOrderBack(final int action, Map<String, String> map) {
        // Separate from setCallBack so that order numbers never reach the main listener.
        if (fenteRiaOrderSDKListener != null) {
            fenteRiaOrderSDKListener.onCallBack(action, map);
        }
    }

    /**
     * 订单
     *
     * @param listener
     */
    public void setListener(FenteRiaSDKOrderListener listener) {
        this.fenteRiaOrderSDKListener = listener;
    }


    /**
     * 回调 分享
     *
     * @param action,map 支持的回调
     */
    public void setShareBack(final int action, Map<String, String> map) {
        // The only route to the share listener; like the other dispatchers it drops the result
        // when no listener is set.
        if (fenteRiaSDKShareListener != null) {
            fenteRiaSDKShareListener.onCallBack(action, map);
        }
    }

    /**
     * 分享
     *
     * @param listener
     */
    public void setListener(FenteRiaSDKShareListener listener) {
        this.fenteRiaSDKShareListener = listener;
    }


    /**
     * 退出
     */
    public void loginOut() {
        // All three paths report ACTION_LOGIN_OUT_SUCCESS and clear local user info, even when the
        // server request fails, so ACTION_LOGIN_OUT_FAILURE is never sent from here.
        final String uname = SPUtils.getString("loginName");
        fbAndGpLoginOut();

        if (MStringUtils.isNullOrEmpty(uname)) {
            SPUtils.clearUserInfo();
            setCallBack(FenteRiaSDKAction.ACTION_LOGIN_OUT_SUCCESS, null);//退出成功
        } else {
            HashMap<String, String> logMap = new HashMap<>();
            logMap.put("loginName", uname);
            PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "user/loginOut", false, logMap, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
                @Override
                public void onSuccess(HttpBaseBean bean, String msg) {
                    SPUtils.clearUserInfo();
                    setCallBack(FenteRiaSDKAction.ACTION_LOGIN_OUT_SUCCESS, null);//退出成功
                }

                @Override
                public void onError(String msg) {
                    SPUtils.clearUserInfo();
                    setCallBack(FenteRiaSDKAction.ACTION_LOGIN_OUT_SUCCESS, null);//退出成功
                }
            });
        }
    }

    //----------------------------------------------------------------------------------------

    /**
     * 处理失败的订单
     */
    private void getUnfinishedOrder() {
        // Each saved record with a non-empty upMapStr and an empty url is resent through postPay
        // with its parsed map; both outcomes are ignored, so no record is removed on success.
        ArrayList<PaySpPutBean> payList = SPUtils.getPayMapList();
        if ((payList != null) && (payList.size() != 0)) {

            for (PaySpPutBean pay : payList) {

                if (!MStringUtils.isNullOrEmpty(pay.getUpMapStr())) {
                    Map<String, String> upmap = JsonUtils.getMap(pay.getUpMapStr());
                    // A record that does not parse removes the whole payList key and ends the
                    // loop, so records after it are not resent this time.
                    if (upmap == null) {
                        SPUtils.remove("payList");
                        return;
                    } else {
                        // Records that carry a url are skipped here.
                        if (MStringUtils.isNullOrEmpty(pay.getUrl())) {
                            PackOkHttpUtils.postPay(MyApp.getAppContext(), 1, upmap, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
                                @Override
                                public void onSuccess(HttpBaseBean bean, String msg) throws JSONException {
                                }

                                @Override
                                public void onError(String msg) {

                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * 支付入口
     *
     * @param activity
     */
    public void doPay(final Activity activity, final Map<String, String> map) {

        // loginName is added to the caller's map before anything else, so the saved order info
        // also carries it.
        map.put("loginName", SPUtils.getString("loginName"));

        // Saved orders are resent first; exceptions are swallowed so payment always goes ahead.
        try {
            getUnfinishedOrder();
        } catch (Exception e) {
        }

        // postHttpGP closes the dialog opened here when the order request fails or returns a
        // non-zero code.
        NewDialogUtils.setNewDialog();
        doGPBilling(activity, map);
    }

    /**
     * GP支付
     *
     * @param map params
     */
    public void doGPBilling(final Activity activity, final Map<String, String> map) {

        // The billing helper is set up with the activity and the product id before the order
        // number is requested.
        BillingGPUtils.init(activity);

        BillingGPUtils.setSkuGas(map.get("productId"));

        // These fixed fields overwrite any caller values under the same keys.
        map.put("payChannelCode", "1");
        map.put("loginName", SPUtils.getString("loginName"));
        map.put("pathType", "1");

        // The latest order map is kept so payFrequency can pass it to paymentTips after repeated
        // failures; each payment overwrites it.
        SPUtils.putString("rich_orderInfo", JsonUtils.toJson(map));
        PackOkHttpUtils.postHttpGP(MyApp.getAppContext(), GetOrderNoBean.class, "order/v2/getOrderNo", false, map, new PackOkHttpUtils.HttpCallBackListener<GetOrderNoBean>() {
            @Override
            public void onSuccess(GetOrderNoBean bean, String msg) throws JSONException {

                if (bean.getCode() == 0) {
                    Map<String, String> backmap = new HashMap<>();
                    backmap.put("orderId", bean.getOrderNo());
                    // orderSign is the MD5 of the server time string joined with the server's
                    // sign, e.g. time "T" and sign "S" hash "TS".
                    backmap.put("orderSign", MD5Utils.getMD5Str(bean.getTime()+bean.getOrderSign()));
                    // Success goes only to the order listener; the main listener hears nothing
                    // until a pay code is sent.
                    setOrderBack(FenteRiaSDKOrderAction.ACTION_GET_ORDER_SUCCESS, backmap);//获取订单号成功
                } else {
                    // A non-zero code closes the dialog, reports ACTION_PAY_FAILURE and counts one
                    // failure for today.
                    NewDialogUtils.dismissNewDialog(new Exception());//交易失败
                    setCallBack(FenteRiaSDKAction.ACTION_PAY_FAILURE, null);//支付失败
                    payFrequency();
                }
            }

            @Override
            public void onError(String msg) {
                // A network error is counted as a payment failure as well.
                setCallBack(FenteRiaSDKAction.ACTION_PAY_FAILURE, null);//支付失败
                payFrequency();
            }
        });
    }

    /**
     * 支付
     *
     * @param map params
     */
    public void payGooglePay(final Map<String, String> map) {
        map.put("loginName", SPUtils.getString("loginName"));
        PackOkHttpUtils.postPay(MyApp.getAppContext(), 0, map, new PackOkHttpUtils.HttpCallBackListener<GooglePayBean>() {
            @Override
            public void onSuccess(GooglePayBean bean, String msg) throws JSONException {
                // Success needs both code 0 and result 1; every other outcome reports
                // ACTION_PAY_FAILURE and counts one failure.
                if (bean.getCode() == 0) {
                    if (bean.getResult() == 1) {//支付成功
                        setCallBack(FenteRiaSDKAction.ACTION_PAY_SUCCESS, null);//支付成功
                    } else {//支付失败
                        setCallBack(FenteRiaSDKAction.ACTION_PAY_FAILURE, null);//支付失败
                        payFrequency();
                    }
                } else {//支付失败
                    setCallBack(FenteRiaSDKAction.ACTION_PAY_FAILURE, null);//支付失败
                    payFrequency();
                }
                // The billing helper is destroyed after every response, success or failure.
                BillingGPUtils.destroy();
            }

            @Override
            public void onError(String msg) {
                BillingGPUtils.destroy();
                payFrequency();
                setCallBack(FenteRiaSDKAction.ACTION_PAY_FAILURE, null);
            }
        });
    }

    /**
     * Static so it can run without the instance; changeAccount, bindAccount and loginOut all call
     * it.
     */
    public static void fbAndGpLoginOut() {
        FaceBookUtils.getInstance().loginOut();
        GoogleUtils.getInstance().loginOut();
    }

    /**
     * FaceBook资源
     *
     * @param map params
     */
    public void doShareIntegrated(final Map<String, String> map) {

        map.put("loginName", SPUtils.getString("loginName"));

        PackOkHttpUtils.postHttp(MyApp.getAppContext(), AllActivitysBean.class, "activity/getAllActivitys", true, map, new PackOkHttpUtils.HttpCallBackListener<AllActivitysBean>() {
            @Override
            public void onSuccess(AllActivitysBean bean, String msg) throws JSONException {
                // A non-empty activity list opens the integrated share screen with the response
                // and request map as JSON; an empty list does nothing and sends no callback.
                if (bean.getData().size() > 0) {
                    MyApp.getAppContext().startMyAppActShare(FacebookIntegratedActivity.class, JsonUtils.toJson(bean), JsonUtils.toJson(map));
                }
            }

            @Override
            public void onError(String msg) {
                // A network error is reported as a cancel rather than as a share failure.
                setCallBack(FenteRiaSDKAction.ACTION_FBSHARE_CANCEL, null);//用户FaceBook分享取消
            }
        });
    }

    public void setReportPushObject(final Map<String, String> map) {
        // The flag is cleared before the request is sent, so even a failed report is not tried
        // again.
        if (isFCMRegistrationToken) {
            isFCMRegistrationToken = false;
            MLog.e("isFCMRegistrationToken=false");
            map.put("loginName", SPUtils.getString("loginName"));
            PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "message/push/reportPushObject", false, map, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
                @Override
                public void onError(String msg) {

                }

                @Override
                public void onSuccess(HttpBaseBean bean, String msg) {

                }
            });
        } else {
            MLog.e("isFCMRegistrationToken=true");
        }
    }


    //支付提示
    public void paymentTips(final Map<String, String> map, final String currentDate) {
        map.put("loginName", SPUtils.getString("loginName"));
        // A fixed template code is added, and a successful prompt marks the day so it is not
        // repeated.
        map.put("mTempCode", "pay_prompt_01");

        PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "order/v2/paymentTips", false, map, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
            @Override
            public void onSuccess(HttpBaseBean bean, String msg) throws JSONException {
                // Storing "date|5|1" sets the flag that makes payFrequency stop counting and
                // prompting for the rest of that day.
                SPUtils.putString("rich_payfrequency", currentDate + "|" + 5 + "|" + 1);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    //检测支付频率
    public void payFrequency() {

        // The record has the form "date|count|flag", where flag "1" means today's prompt was
        // already sent.
        final String frequency = SPUtils.getString("rich_payfrequency");
        String currentDate = MOtherUtils.getCurrentDate();

        // With no record this is the first failure of the day: "D|1|0" for today's date D.
        if (MStringUtils.isNullOrEmpty(frequency)) {
            SPUtils.putString("rich_payfrequency", currentDate + "|1|0");
            MLog.e("FrequencyNull:" + SPUtils.getString("rich_payfrequency"));
        } else {
            String[] frequencyArr = frequency.split("\\|");
            MLog.e("All:" + frequency);
            // A record with any empty field is reset as if it were the first failure today.
            if (MStringUtils.isNullOrEmpty(frequencyArr[0]) || MStringUtils.isNullOrEmpty(frequencyArr[1]) || MStringUtils.isNullOrEmpty(frequencyArr[2])) {
                SPUtils.putString("rich_payfrequency", currentDate + "|1|0");
            } else {

                // Same day with flag 0: "D|3|0" becomes "D|4|0"; from "D|4|0" the count reaches 5,
                // and instead of storing it paymentTips is called with the saved order, so the
                // record stays "D|4|0" until a prompt succeeds and the next failure tries again.
                if (frequencyArr[0].equals(currentDate)) {
                    if (frequencyArr[2].equals("0")) {
                        int frequencyNum = Integer.valueOf(frequencyArr[1]) + 1;
                        if (frequencyNum >= 5) {
                            final Map<String, String> orderInfo = JsonUtils.getMap(SPUtils.getString("rich_orderInfo"));
                            if (orderInfo != null) {
                                paymentTips(orderInfo, currentDate);
                            }
                        } else {
                            SPUtils.putString("rich_payfrequency", currentDate + "|" + frequencyNum + "|0");
                            MLog.e("frequencyNum:" + SPUtils.getString("rich_payfrequency"));
                        }
                    } else {
                        // Once the flag is not "0", later failures that day change nothing and are
                        // only logged.
                        MLog.e("RequencyAll3:" + 1);
                    }
                } else {
                    // A record from an earlier day restarts the count at 1 with the flag cleared.
                    SPUtils.putString("rich_payfrequency", currentDate + "|1|0");
                }
            }
        }
    }
}
