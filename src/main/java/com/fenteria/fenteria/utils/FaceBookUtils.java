/*
 * Wraps the Facebook SDK in a lazily built singleton whose single CallbackManager receives both
 * login and share results. A login result is routed by a one-shot stored flag, FacebookBind: "1"
 * sends the Facebook user id to user/binding, and anything else sends the id and access token to
 * user/fbLogin. On success the login is stored through SPUtils and LoginActivity is closed, or a
 * bind success is reported and BindConfirmActivity is closed, each through GoogleUtils.finishTop.
 * Every failure reports a failure action chosen by the same flag. The two share methods open the
 * same link dialog and differ only in how they report results.
 */
package com.fenteria.fenteria.utils;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.activity.BindConfirmActivity;
import com.fenteria.fenteria.activity.LoginActivity;
import com.fenteria.fenteria.entity.HttpBaseBean;
import com.fenteria.fenteria.entity.LoginBean;
import com.fenteria.fenteria.http.PackOkHttpUtils;
import com.fenteria.fenteria.richsdk.FenteRiaSDKAction;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.richsdk.FenteRiaSDKShareAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Facebook login (user/fbLogin, platform "1"), binding (user/binding, type "1") and link sharing.
 * Results arrive through the CallbackManager, which SPluginWrapper hands every activity result.
 */
public class FaceBookUtils {

    /**
     * Created on the first getInstance call, guarded by that synchronized method.
     */
    private static FaceBookUtils instance;
    /**
     * One manager serves login and every share dialog; results reach the registered callbacks only
     * if activity results are forwarded to it.
     */
    private final CallbackManager callbackManager;

    private FaceBookUtils() {
        // Initialised with the application context before the manager and login callback are
        // created, so the singleton keeps no reference to an activity.
        FacebookSdk.sdkInitialize(MyApp.getAppContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // takeBind is called once per result and clears the flag, so a later plain login
                // is not treated as a bind.
                if (takeBind()) {
                    bind(result.getAccessToken().getUserId());
                } else {
                    login(result.getAccessToken().getUserId(), result.getAccessToken().getToken());
                }
            }

            @Override
            public void onCancel() {
                // Cancel and error clear the flag too, so an abandoned bind does not turn the next
                // login into a bind.
                failed(takeBind());
            }

            @Override
            public void onError(FacebookException error) {
                MLog.e("FaceBookUtils", "login error: " + error.getMessage());
                failed(takeBind());
            }
        });
    }

    public static synchronized FaceBookUtils getInstance() {
        if (instance == null) {
            instance = new FaceBookUtils();
        }
        return instance;
    }

    public CallbackManager getCallBackMannager() {
        return callbackManager;
    }

    /**
     * Whether this login result is for binding (set by the bind confirm screen); the mark is used once.
     */
    private static boolean takeBind() {
        // Any value other than "1", including null, counts as a login.
        boolean bind = "1".equals(SPUtils.getString("FacebookBind"));
        // Cleared before any request is sent, so the flag is already gone even if that request
        // later fails.
        SPUtils.putString("FacebookBind", "");
        return bind;
    }

    /**
     * Bind and login failures report different actions, both with no extra data.
     */
    private static void failed(boolean bind) {
        FenteRiaSDKPlatform.getInstance().setCallBack(bind
                ? FenteRiaSDKAction.ACTION_BIND_ACCOUNT_FAILURE : FenteRiaSDKAction.ACTION_LOGIN_FAILURE, null);
    }

    private void login(String userId, String token) {
        Map<String, String> map = new HashMap<>();
        map.put("fbId", userId);
        map.put("accessToken", token);
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), LoginBean.class, "user/fbLogin", true, map, new PackOkHttpUtils.HttpCallBackListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean, String msg) {
                // The "1" tag stored with the login matches the binding type "1" that bind sends
                // for Facebook.
                SPUtils.putLoginName(bean, "1");
                // Closes the login screen only if it is on top.
                GoogleUtils.finishTop(LoginActivity.class);
            }

            @Override
            public void onError(String msg) {
                failed(false);
            }
        });
    }

    private void bind(String userId) {
        Map<String, String> map = new HashMap<>();
        // Binds the Facebook id to the stored loginName, so a login must already be stored.
        map.put("loginName", SPUtils.getString("loginName"));
        map.put("type", "1");
        map.put("bindId", userId);
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "user/binding", true, map, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
            @Override
            public void onSuccess(HttpBaseBean bean, String msg) {
                FenteRiaSDKPlatform.getInstance().setCallBack(FenteRiaSDKAction.ACTION_BIND_ACCOUNT_FACEBOOK_SUCCESS, null);
                GoogleUtils.finishTop(BindConfirmActivity.class);
            }

            @Override
            public void onError(String msg) {
                failed(true);
            }
        });
    }

    /**
     * Clears only the SDK login; the FacebookBind flag and the stored login data are left as they
     * are.
     */
    public void loginOut() {
        LoginManager.getInstance().logOut();
    }

    private void share(Activity activity, String content, String linkUrl, FacebookCallback<Sharer.Result> callback) {
        ShareDialog dialog = new ShareDialog(activity);
        // The caller's callback is registered on the shared manager, so this dialog's result
        // reaches it when activity results are forwarded.
        dialog.registerCallback(callbackManager, callback);
        dialog.show(new ShareLinkContent.Builder()
                .setContentUrl(linkUrl == null ? null : Uri.parse(linkUrl))
                .setQuote(content)
                .build());
    }

    /**
     * Share from doShare: success -> user/doFbShare with the map -> 35 (36 if that
     * request fails); cancel -> 30; error -> 36.
     */
    public void setShareFaceBook(Activity activity, String content, String linkUrl, final Map<String, String> map) {
        share(activity, content, linkUrl, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // The success action is sent only after the server accepts the share, with the
                // caller's map as the request's parameters.
                PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "user/doFbShare", false, map, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
                    @Override
                    public void onSuccess(HttpBaseBean bean, String msg) {
                        FenteRiaSDKPlatform.getInstance().setCallBack(FenteRiaSDKAction.ACTION_FBSHARE_SUCCESS, null);
                    }

                    @Override
                    public void onError(String msg) {
                        FenteRiaSDKPlatform.getInstance().setCallBack(FenteRiaSDKAction.ACTION_FBSHARE_FAILURE, null);
                    }
                });
            }

            @Override
            public void onCancel() {
                FenteRiaSDKPlatform.getInstance().setCallBack(FenteRiaSDKAction.ACTION_FBSHARE_CANCEL, null);
            }

            @Override
            public void onError(FacebookException error) {
                FenteRiaSDKPlatform.getInstance().setCallBack(FenteRiaSDKAction.ACTION_FBSHARE_FAILURE, null);
            }
        });
    }

    /**
     * Share from the activities hub: success -> share callback 51; cancel or error -> 52.
     */
    public void setShareActFaceBook(Activity activity, String content, String linkUrl, Map<String, String> map) {
        share(activity, content, linkUrl, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // This path makes no server request and reports through setShareBack, not
                // setCallBack; a cancel counts as failure.
                FenteRiaSDKPlatform.getInstance().setShareBack(FenteRiaSDKShareAction.ACTION_SHARE_SUCCESS, null);
            }

            @Override
            public void onCancel() {
                FenteRiaSDKPlatform.getInstance().setShareBack(FenteRiaSDKShareAction.ACTION_SHARE_FAILURE, null);
            }

            @Override
            public void onError(FacebookException error) {
                FenteRiaSDKPlatform.getInstance().setShareBack(FenteRiaSDKShareAction.ACTION_SHARE_FAILURE, null);
            }
        });
    }
}
