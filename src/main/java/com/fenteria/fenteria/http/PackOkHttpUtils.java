/*
 * Wraps OkHttpUtils calls to the SDK server. Each request first passes its parameter map through
 * getParamsMap to add the shared fields, then runs asynchronously and parses the reply into an
 * HttpBaseBean subclass. Code 0 leads to the listener's onSuccess; any other code, a network error
 * or a parse failure leads to onError. A shared progress dialog is opened and closed through
 * NewDialogUtils, and failures are posted to CrashReport through setCrashReport or
 * setCrashReportPay. postPay and postRepeat retry themselves on network errors with Timer tasks
 * and count the attempts in their type argument.
 */
package com.fenteria.fenteria.http;

import android.content.Context;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.entity.GooglePayBean;
import com.fenteria.fenteria.entity.HttpBaseBean;
import com.fenteria.fenteria.entity.PaySpPutBean;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.utils.JsonUtils;
import com.fenteria.fenteria.utils.MLog;
import com.fenteria.fenteria.utils.MStringUtils;
import com.fenteria.fenteria.utils.MyToast;
import com.fenteria.fenteria.utils.NewDialogUtils;
import com.fenteria.fenteria.utils.SPUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;

public class PackOkHttpUtils {

    // 所有接口的公共请求参数
    public static Map<String, String> getParamsMap(Map<String, String> paramsMap) {
        // Mutates and returns the caller's own map, so the same object goes on to the request and
        // the callbacks. A put on a null map throws, the empty catch swallows it, and null is
        // returned.
        try {
            // put overwrites existing keys, so running this again on an already filled map, as the
            // retries do, only resets these values and reads the token from SPUtils afresh.
            paramsMap.put("versionNo", "1.0.4");
            paramsMap.put("token", SPUtils.getToken());
            paramsMap.put("deviceType","0");
            paramsMap.put("lang","zh_TW");
            paramsMap.put("appId", "20200615");
            paramsMap.put("phoneModel", "");
            paramsMap.put("mobileSysVersion", "");
            paramsMap.put("platformCode", "02");
            // The log copy drops the token so it never reaches MLog, while the map that is sent
            // keeps it.
            Map<String, String> logMap = new HashMap<>(paramsMap);
            logMap.remove("token");
            MLog.e("--onMap--" + logMap.toString());
        }catch (Exception e){};
        return paramsMap;
    }


    // 公用get方法
    public static <T extends HttpBaseBean> void getHttp(final Context context, final Class<T> clas, final String urlEnd, final boolean isShowDialog, final Map<String, String> paramsMap, final PackOkHttpUtils.HttpCallBackListener callBack) {
        // Unlike the post helpers, uses urlEnd as the whole URL with no base address, and sends
        // the parameters on a GET. The dialog opens only when isShowDialog is set, but dismiss
        // runs on every outcome.
        if (isShowDialog) {
            //开启progress
            NewDialogUtils.setNewDialog();
        }
        MLog.e("--urlEnd--" + urlEnd);
        final Map<String, String> paramsHttp = getParamsMap(paramsMap);
        OkHttpUtils
                .get()
                .url(urlEnd)
                .addHeader("Connection", "close")
                .params(paramsHttp)
                .build()
                .execute(new StringCallback() {
                    // Network failure: the listener hears onError before the dialog is dismissed,
                    // and the no-network toast appears only when this call opened the dialog.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 发生错误的时候关闭progress
                        callBack.onError("");
                        NewDialogUtils.dismissNewDialog();
                        MLog.e(getClass().getSimpleName(), "--onError--" + e.getMessage());
                        // paramsHttp is null only when a null map was passed in; in that case no
                        // crash report is posted.
                        if (paramsHttp != null) {
                            setCrashReport(context, "--onError--", paramsHttp, e.getMessage());
                        }
                        if (isShowDialog) {
                            MyToast.showMessage(MyApp.getStr(R.string.str_no_network_down_toast));
                        }
                    }

                    // The dialog is dismissed on every response, whatever isShowDialog was.
                    @Override
                    public void onResponse(String response, int id) {
                        // 关闭progress
                        NewDialogUtils.dismissNewDialog();
                        MLog.e(getClass().getSimpleName(), "--onResponse--" + response);
                        try {
                            // A parse failure and an exception thrown from callBack.onSuccess both
                            // land in the catch below, so a listener whose onSuccess throws also
                            // receives onError.
                            T baseBean = JsonUtils.fromJson(response, clas);
                            if (baseBean.getCode() == 0) {      // 返回码为0时为成功
                                callBack.onSuccess(baseBean, response);
                            } else {
                                // Code 100004 never produces a toast. Any other non-zero code
                                // shows the server's msg, or passes an empty string when msg is
                                // missing.
                                if (isShowDialog && baseBean.getCode() != 100004) {
                                    String msg = "";
                                    if (baseBean != null && !MStringUtils.isNullOrEmpty(baseBean.getMsg())) {
                                        msg = baseBean.getMsg();
                                    }
                                    MyToast.showMessage(msg);
                                }
                                if (paramsHttp != null) {
                                    // For non-zero codes, the error text in the report is the
                                    // whole raw response.
                                    setCrashReport(context, "--onResponse--", paramsHttp, response);
                                }
                                callBack.onError("");
                            }
                        } catch (Exception e) {
                            if (paramsHttp != null) {
                                setCrashReport(context, "--onError--", paramsHttp, e.getMessage());
                            }
                            callBack.onError("");
                            MLog.e(getClass().getSimpleName(), "--Exception--" + e.getMessage());
                        }
                    }
                });
    }


    // 公用post方法
    public static <T extends HttpBaseBean> void postHttp(final Context context, final Class<T> clas, final String urlEnd, final boolean isShowDialog, final Map<String, String> paramsMap, final HttpCallBackListener callBack) {
        // Builds the URL from the stored "http_url" base, or from ApiConfig.API_URL when none is
        // stored. For example, urlEnd ApiConfig.USER_REGISTER with nothing stored gives API_URL
        // followed by "user/register".
        if (isShowDialog) {
            //开启progress
            NewDialogUtils.setNewDialog();
        }
        final String urlStr;
        final Map<String, String> paramsHttp = getParamsMap(paramsMap);

        // A stored base is used exactly as saved, so it must end with a slash for the join to form
        // a valid path.
        if (MStringUtils.isNullOrEmpty(SPUtils.getString("http_url"))) {
            urlStr = ApiConfig.API_URL + urlEnd;
        } else {
            urlStr = SPUtils.getString("http_url") + urlEnd;
        }
        MLog.e("--urlEnd--" + urlStr);
        OkHttpUtils.post()
                .url(urlStr)
                .params(paramsHttp)
                .addHeader("Connection", "close")
                .build()
                .execute(new StringCallback() {
                    // Same order as in getHttp: onError, then dismiss, then the crash report, then
                    // the toast if a dialog was requested.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 发生错误的时候关闭progress
                        callBack.onError("");
                        NewDialogUtils.dismissNewDialog();
                        MLog.e(getClass().getSimpleName(), "--onError--" + e.getMessage());
                        if (paramsHttp != null) {
                            setCrashReport(context, "--onError--", paramsHttp, e.getMessage());
                        }
                        if (isShowDialog) {
                            MyToast.showMessage(MyApp.getStr(R.string.str_no_network_down_toast));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 关闭progress
                        NewDialogUtils.dismissNewDialog();
                        // Blanks any token value before logging; for example, "token" : "abc123"
                        // becomes "token":"". The listener still receives the untouched response.
                        MLog.e(getClass().getSimpleName(), "--onResponse--" + response.replaceAll("\"token\"\\s*:\\s*\"[^\"]*\"", "\"token\":\"\""));
                        try {
                            T baseBean = JsonUtils.fromJson(response, clas);
                            if (baseBean.getCode() == 0) {      // 返回码为0时为成功
                                callBack.onSuccess(baseBean, response);
                            } else {
                                // Same toast rule as getHttp: 100004 stays silent, and other codes
                                // show msg only when isShowDialog is set.
                                if (isShowDialog && baseBean.getCode() != 100004) {
                                    String msg = "";
                                    if (baseBean != null && !MStringUtils.isNullOrEmpty(baseBean.getMsg())) {
                                        msg = baseBean.getMsg();
                                    }
                                    MyToast.showMessage(msg);
                                }
                                if (paramsHttp != null) {
                                    setCrashReport(context, "--onResponse--", paramsHttp, response);
                                }
                                callBack.onError("");
                            }
                        } catch (Exception e) {
                            // Exceptions thrown by the listener's onSuccess are reported and
                            // turned into onError here as well.
                            if (paramsHttp != null) {
                                setCrashReport(context, "--onError--", paramsHttp, e.getMessage());
                            }
                            callBack.onError("");
                            MLog.e(getClass().getSimpleName(), "--Exception--" + e.getMessage());
                        }
                    }
                });
    }

    // 公用post方法 不开启progress，成功时不关闭progress
    public static <T extends HttpBaseBean> void postHttpGP(final Context context, final Class<T> clas, final String urlEnd, final boolean isShowDialog, final Map<String, String> paramsMap, final HttpCallBackListener callBack) {
        // Same URL and parsing rules as postHttp, but it never opens the dialog and leaves it open
        // on success. It closes the dialog only on a network error, a non-zero code or an
        // exception, so a dialog opened earlier stays up after a successful reply.
        final String urlStr;
        final Map<String, String> paramsHttp = getParamsMap(paramsMap);

        if (MStringUtils.isNullOrEmpty(SPUtils.getString("http_url"))) {
            urlStr = ApiConfig.API_URL + urlEnd;
        } else {
            urlStr = SPUtils.getString("http_url") + urlEnd;
        }
        MLog.e("--urlEnd--" + urlStr);
        OkHttpUtils.post()
                .url(urlStr)
                .params(paramsHttp)
                .addHeader("Connection", "close")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // onError runs before dismiss, so a dialog the listener shows from onError
                        // is closed by the next line.
                        callBack.onError("");
                        // 发生错误的时候关闭progress
                        NewDialogUtils.dismissNewDialog();
                        MLog.e(getClass().getSimpleName(), "--onError--" + e.getMessage());
                        if (paramsHttp != null) {
                            setCrashReport(context, "--onError--", paramsHttp, e.getMessage());
                        }
                        // Here isShowDialog only controls toasts, since this method never opens a
                        // dialog.
                        if (isShowDialog) {
                            MyToast.showMessage(MyApp.getStr(R.string.str_no_network_down_toast));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is logged as is, token included, unlike in postHttp.
                        MLog.e(getClass().getSimpleName(), "--onResponse--" + response);
                        try {
                            T baseBean = JsonUtils.fromJson(response, clas);
                            if (baseBean.getCode() == 0) {      // 返回码为0时为成功

                                // No dismiss on this path; the dialog stays until some later
                                // NewDialogUtils.dismissNewDialog call.
                                callBack.onSuccess(baseBean, response);
                            } else {
                                // 关闭progress
                                NewDialogUtils.dismissNewDialog();
                                // Only reached after this path has already closed the dialog.
                                if (isShowDialog && baseBean.getCode() != 100004) {
                                    String msg = "";
                                    if (baseBean != null && !MStringUtils.isNullOrEmpty(baseBean.getMsg())) {
                                        msg = baseBean.getMsg();
                                    }
                                    MyToast.showMessage(msg);
                                }
                                if (paramsHttp != null) {
                                    setCrashReport(context, "--onResponse--", paramsHttp, response);
                                }
                                callBack.onError("");
                            }
                        } catch (Exception e) {
                            // 关闭progress
                            NewDialogUtils.dismissNewDialog();
                            // The dialog is closed just above, so even a throwing onSuccess leaves
                            // no dialog behind.
                            if (paramsHttp != null) {
                                setCrashReport(context, "--onError--", paramsHttp, e.getMessage());
                            }
                            callBack.onError("");
                            MLog.e(getClass().getSimpleName(), "--Exception--" + e.getMessage());
                        }
                    }
                });
    }



    //google支付
    public static <T extends HttpBaseBean> void postPay(final Context context, final int type, final Map<String, String> paramsMap, final HttpCallBackListener callBack) {
        // type counts attempts: 0 for the caller's call, and 1 to 3 for timer retries. Only
        // attempt 0 drives the listener; a retry's response is parsed and clears the saved entry,
        // but produces no callback and no toast.
        final String urlStr;
        // This order number keys both the entry saved on failure and the removal that runs on any
        // response.
        String orderNoGoogle= paramsMap.get("orderNoGoogle");
        MLog.e("--orderNoGoogle--" + orderNoGoogle);
        final Map<String, String> paramsHttp = getParamsMap(paramsMap);

        if (MStringUtils.isNullOrEmpty(SPUtils.getString("http_url"))) {
            urlStr = ApiConfig.API_URL + ApiConfig.DO_GOOGLE_PAY;
        } else {
            urlStr = SPUtils.getString("http_url") + ApiConfig.DO_GOOGLE_PAY;
        }
        // The URL is built the same way as in postHttp, with the path fixed to DO_GOOGLE_PAY.
        MLog.e("--urlEnd--" + urlStr);
        OkHttpUtils.post()
                .url(urlStr)
                .params(paramsHttp)
                .addHeader("Connection", "close")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 发生错误的时候关闭progress
                        NewDialogUtils.dismissNewDialog();
                        // No listener call happens here directly; attempt 0 reports onError only
                        // once its retry task fires.
                        MLog.e("--onError--" + e.getMessage());
                        if (paramsHttp != null) {
                            setCrashReportPay(context, "--onPay--", paramsHttp, e.getMessage());
                            // On each network failure, orderNoGoogle and the whole parameter map
                            // as JSON, token included, are passed to SPUtils.addPayMap.
                            PaySpPutBean paySpPutBean = new PaySpPutBean(orderNoGoogle, JsonUtils.toJson(paramsHttp));
                            SPUtils.addPayMap(paySpPutBean);
                            //最多重试三次
                            TimerTask task = new TimerTask() {
                                public void run () {
                                    if (type == 0) {
                                        MyToast.showMessage(MyApp.getStr(R.string.str_no_network_down_toast));
                                        callBack.onError("");
                                        // Retries reuse the already enriched paramsHttp and the
                                        // application context rather than the caller's context.
                                        postPay(MyApp.getAppContext(), 1, paramsHttp, callBack);
                                    } else if (type == 1) {
                                        postPay(MyApp.getAppContext(), 2, paramsHttp, callBack);
                                    } else if (type == 2) {
                                        postPay(MyApp.getAppContext(), 3, paramsHttp, callBack);
                                    }
                                }
                            };

                            // Each failure gets a new Timer that runs the task once, on that
                            // Timer's own thread rather than the request's callback thread.
                            Timer timer = new Timer();
                            timer.schedule(task, 10000);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 关闭progress
                        NewDialogUtils.dismissNewDialog();
                        MLog.e("--onResponse--" + response);
                        try {
                            // Any response, success or not, clears the entry for orderNoGoogle.
                            // This happens before parsing, so even an unparseable reply clears it.
                            SPUtils.removePayMap(orderNoGoogle);
                            GooglePayBean baseBean = JsonUtils.fromJson(response, GooglePayBean.class);
                            // Responses to retries stop here, after clearing the entry.
                            if (type == 0) {
                                if (baseBean.getCode() == 0) {      // 返回码为0时为成功
                                    callBack.onSuccess(baseBean, response);

                                    // Result 1 also sends the af_purchase event and the fb event;
                                    // other results still count as success for the listener.
                                    if(baseBean.getResult()==1){
                                        //af event 事件上传
                                        Map<String, Object> eventValue = new HashMap<>();
                                        // Revenue is sent as a String built by String.valueOf,
                                        // quantity is always the Integer 1, and the receipt id is
                                        // the request's orderNo rather than orderNoGoogle.
                                        eventValue.put("af_revenue",String.valueOf(baseBean.getAmount()));  //需要为String型数据
                                        eventValue.put("af_currency",baseBean.getCurrency());
                                        eventValue.put("af_quantity",1);
                                        eventValue.put("af_content_id", baseBean.getProductId());
                                        eventValue.put("af_receipt_id", paramsHttp.get("orderNo"));
                                        eventValue.put("rich_name", SPUtils.getString("loginName"));
                                        // Every value here is gathered only after
                                        // callBack.onSuccess has returned; if onSuccess throws,
                                        // none of these events is sent.
                                        FenteRiaSDKPlatform.getInstance().setAfEvent("af_purchase", eventValue);

                                        FenteRiaSDKPlatform.getInstance().setfbEvent(baseBean);

                                    }

                                    //事件统计
                                    if(baseBean.getIsMonthCard()==1){
                                        // In this month-card branch only monthSuffix is used and
                                        // isDot is never checked. Each event fires only when its
                                        // name is non-empty.
                                        MLog.e("getIsMonthCard");
                                        //是月卡
                                        if (!MStringUtils.isNullOrEmpty(baseBean.getMonthSuffix())){
                                            MLog.e(baseBean.getMonthSuffix());
                                            FenteRiaSDKPlatform.getInstance().setEvent(baseBean.getMonthSuffix());
                                        }

                                    }else{
                                        //非月卡
                                        if (baseBean.getIsDot() == 1){
                                            //是点卡
                                            if (!MStringUtils.isNullOrEmpty(baseBean.getDotName())){
                                                // Reached only for non-month-card orders with isDot
                                                // 1.
                                                MLog.e(baseBean.getDotName());
                                                FenteRiaSDKPlatform.getInstance().setEvent(baseBean.getDotName());
                                            }
                                        }

                                    }

                                } else {
                                    // Same toast rule as the other helpers: 100004 stays silent,
                                    // and other codes show msg or an empty string.
                                    if (type == 0) {
                                        if (baseBean.getCode() != 100004) {
                                            String msg = "";
                                            if (baseBean != null && !MStringUtils.isNullOrEmpty(baseBean.getMsg())) {
                                                msg = baseBean.getMsg();
                                            }
                                            MyToast.showMessage(msg);
                                        }
                                    }
                                    // onError runs before the crash report, and the report carries
                                    // only the order numbers and the login name.
                                    callBack.onError("");
                                    if (paramsHttp != null) {
                                        setCrashReportPay(context, "--onPay--", paramsHttp, response);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // On retries, parse failures are only reported to CrashReport and
                            // never passed to the listener.
                            if (type == 0) {
                                callBack.onError("");
                            }
                            if (paramsHttp != null) {
                                setCrashReportPay(context, "--onPay--", paramsHttp, e.getMessage());
                            }
                            MLog.e(getClass().getSimpleName(), "--Exception--" + e.getMessage());
                        }
                    }
                });
    }

    // 提交用户设置信息，失败时重试
    public static <T extends HttpBaseBean> void postRepeat(final Context context, final int type, final Map<String, String> paramsMap, final HttpCallBackListener callBack) {
        // Posts to USER_SETTING_INFO with the same attempt counting as postPay, but 20 000 ms
        // apart and without saving anything on failure. Every attempt's response reaches the
        // listener, and non-zero codes other than 100004 always toast, since there is no
        // isShowDialog switch.
        final Map<String, String> paramsHttp = getParamsMap(paramsMap);
        final String urlStr;
        if (MStringUtils.isNullOrEmpty(SPUtils.getString("http_url"))) {
            urlStr = ApiConfig.API_URL + ApiConfig.USER_SETTING_INFO;
        } else {
            urlStr = SPUtils.getString("http_url") + ApiConfig.USER_SETTING_INFO;
        }
        MLog.e("--urlEnd--" + urlStr);
        OkHttpUtils.post()
                .url(urlStr)
                .addHeader("Connection", "close")
                .params(paramsHttp)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 发生错误的时候关闭progress
                        NewDialogUtils.dismissNewDialog();
                        // No dialog is opened here, but dismiss still runs, which closes any
                        // dialog a caller left open.
                        MLog.e("--onError--" + e.getMessage());
                        if (paramsHttp != null) {
                            setCrashReport(context, "--onError--", paramsHttp, e.getMessage());
                            //最多重试三次
                            TimerTask task = new TimerTask() {
                                public void run () {
                                    if (type == 0) {
                                        callBack.onError("");
                                        postRepeat(MyApp.getAppContext(), 1, paramsHttp, callBack);
                                    } else if (type == 1) {
                                        postRepeat(MyApp.getAppContext(), 2, paramsHttp, callBack);
                                    } else if (type == 2) {
                                        postRepeat(MyApp.getAppContext(), 3, paramsHttp, callBack);
                                    }
                                }
                            };
                            Timer timer = new Timer();
                            timer.schedule(task, 20000);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 关闭progress
                        NewDialogUtils.dismissNewDialog();
                        // Every attempt, retries included, gets here and calls the listener.
                        MLog.e("--onResponse--" + response);
                        try {
                            // Always parsed as plain HttpBaseBean, so onSuccess receives that type
                            // along with the raw response string.
                            HttpBaseBean baseBean = JsonUtils.fromJson(response, HttpBaseBean.class);
                                if (baseBean.getCode() == 0) {      // 返回码为0时为成功
                                    callBack.onSuccess(baseBean, response);
                                } else {
                                    if (baseBean.getCode() != 100004) {
                                        String msg = "";
                                        if (baseBean != null && !MStringUtils.isNullOrEmpty(baseBean.getMsg())) {
                                            msg = baseBean.getMsg();
                                        }
                                        MyToast.showMessage(msg);
                                    }
                                    if (paramsHttp != null) {
                                        setCrashReport(context, "--onResponse--", paramsHttp, response);
                                    }
                                    callBack.onError("");
                                }
                        } catch (Exception e) {
                            if (paramsHttp != null) {
                                setCrashReport(context, "--onError--", paramsHttp, e.getMessage());
                            }
                            // An exception from onSuccess also ends in onError.
                            callBack.onError("");
                            MLog.e(getClass().getSimpleName(), "--Exception--" + e.getMessage());
                        }
                    }
                });
    }


    /**
     * Shared listener for every request here. onError always receives an empty string as its flag,
     * and the helpers take the listener as a raw type, so T is not checked.
     */
    public interface HttpCallBackListener<T> {
        /**
         * The response handlers catch a JSONException thrown here and then call onError as well.
         */
        void onSuccess(T data, String response) throws JSONException;
        void onError(String flag);
    }

    /**
     * Reports only when basic and the error message are non-empty. The parameters are sent
     * without the token and passwords.
     */
    private static void setCrashReport(Context context, String basic, Map<String, String> paramsMap, String errorStr) {
        // Both basic and the error text must be non-empty, so a report with no error text is
        // dropped.
        if (!MStringUtils.isNullOrEmpty(basic)
                && paramsMap != null
                && !MStringUtils.isNullOrEmpty(errorStr)) {
            // Works on a copy, so the request map that the retries reuse keeps its token.
            Map<String, String> map = new HashMap<>(paramsMap);
            map.remove("token");
            map.remove("password");
            map.remove("oldPassword");
            // Parameters are attached as user data under the key basic, for example "--onError--",
            // and the exception message is basic followed by the error text.
            CrashReport.putUserData(context, basic, map.toString());
            CrashReport.postCatchedException(new Throwable(basic + errorStr));
        }
    }

    /**
     * Unlike setCrashReport, builds a fresh map holding only orderNo, orderNoGoogle and the stored
     * loginName, so no other request parameter is attached. A key missing from the request is
     * recorded as null.
     */
    private static void setCrashReportPay(Context context, String basic, Map<String, String> paramsMap, String errorStr) {
        if (!MStringUtils.isNullOrEmpty(basic)
                && !MStringUtils.isNullOrEmpty(errorStr)
                && paramsMap != null) {
            Map<String,String> map = new HashMap<>();
            map.put("orderNo",paramsMap.get("orderNo"));
            map.put("orderNoGoogle",paramsMap.get("orderNoGoogle"));
            map.put("loginName",SPUtils.getString("loginName"));
            CrashReport.putUserData(context, basic, map.toString());
            CrashReport.postCatchedException(new Throwable(basic + errorStr));
        }
    }
}
