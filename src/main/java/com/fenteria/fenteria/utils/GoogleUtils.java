/*
 * Runs Google sign-in for two purposes told apart by request code: the sign-in intent comes from
 * getGoogleIntent, and its result must be passed back to setActivityResult with the code it was
 * started under. A signed-in account is sent either to user/googleLogin with its id, email and id
 * token, or to user/binding with its id against the stored loginName. On success the login is
 * stored or a bind success is reported, and then the matching screen is closed through finishTop,
 * which FaceBookUtils shares. Every failure ends in a login or bind failure action.
 */
package com.fenteria.fenteria.utils;

import android.app.Activity;
import android.content.Intent;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.activity.BindConfirmActivity;
import com.fenteria.fenteria.activity.LoginActivity;
import com.fenteria.fenteria.entity.HttpBaseBean;
import com.fenteria.fenteria.entity.LoginBean;
import com.fenteria.fenteria.http.PackOkHttpUtils;
import com.fenteria.fenteria.richsdk.FenteRiaSDKAction;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import java.util.HashMap;
import java.util.Map;

/**
 * Google sign-in: login (user/googleLogin, platform "2") and account binding (user/binding, type "2").
 */
public class GoogleUtils {

    /**
     * Request codes that pick the flow in setActivityResult. Any other code sends no request after
     * sign-in, and a sign-in error under another code is reported as a login failure.
     */
    public static final int RC_SIGN_LOGIN = 10010;
    public static final int RC_SIGN_BIND = 10011;

    /** The OAuth web client id whose id tokens the server checks (placeholder). */
    private static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

    private static GoogleUtils instance;
    /**
     * Built once with the application context and shared by the sign-in intent and sign-out.
     */
    private static GoogleSignInClient client;

    private GoogleUtils() {
    }

    public static synchronized GoogleUtils getInstance() {
        if (instance == null) {
            instance = new GoogleUtils();
        }
        return instance;
    }

    private static synchronized GoogleSignInClient getClient() {
        if (client == null) {
            // requestIdToken makes the account carry the id token sent to user/googleLogin;
            // requestEmail fills getEmail.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(SERVER_CLIENT_ID)
                    .requestEmail()
                    .build();
            client = GoogleSignIn.getClient(MyApp.getAppContext(), gso);
        }
        return client;
    }

    public static Intent getGoogleIntent() {
        return getClient().getSignInIntent();
    }

    public void setActivityResult(Intent data, int requestCode) {
        GoogleSignInAccount account;
        try {
            // getResult throws ApiException when sign-in fails or is cancelled; the failure action
            // then follows the request code.
            account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
        } catch (ApiException e) {
            MLog.e("GoogleUtils", "sign-in failed: " + e.getStatusCode());
            FenteRiaSDKPlatform.getInstance().setCallBack(requestCode == RC_SIGN_BIND
                    ? FenteRiaSDKAction.ACTION_BIND_ACCOUNT_FAILURE : FenteRiaSDKAction.ACTION_LOGIN_FAILURE, null);
            return;
        }
        if (requestCode == RC_SIGN_LOGIN) {
            login(account);
        } else if (requestCode == RC_SIGN_BIND) {
            bind(account);
        }
    }

    private void login(GoogleSignInAccount account) {
        Map<String, String> map = new HashMap<>();
        map.put("googleId", account.getId());
        map.put("email", account.getEmail());
        map.put("idToken", account.getIdToken());
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), LoginBean.class, "user/googleLogin", true, map, new PackOkHttpUtils.HttpCallBackListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean, String msg) {
                // The "2" tag stored with the login matches the binding type "2" that bind sends
                // for Google.
                SPUtils.putLoginName(bean, "2");
                finishTop(LoginActivity.class);
            }

            @Override
            public void onError(String msg) {
                FenteRiaSDKPlatform.getInstance().setCallBack(FenteRiaSDKAction.ACTION_LOGIN_FAILURE, null);
            }
        });
    }

    private void bind(GoogleSignInAccount account) {
        Map<String, String> map = new HashMap<>();
        // Binds the Google id to the stored loginName, so a login must already be stored.
        map.put("loginName", SPUtils.getString("loginName"));
        map.put("type", "2");
        map.put("bindId", account.getId());
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "user/binding", true, map, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
            @Override
            public void onSuccess(HttpBaseBean bean, String msg) {
                FenteRiaSDKPlatform.getInstance().setCallBack(FenteRiaSDKAction.ACTION_BIND_ACCOUNT_GOOGLE_SUCCESS, null);
                finishTop(BindConfirmActivity.class);
            }

            @Override
            public void onError(String msg) {
                FenteRiaSDKPlatform.getInstance().setCallBack(FenteRiaSDKAction.ACTION_BIND_ACCOUNT_FAILURE, null);
            }
        });
    }

    /**
     * Closes the screen that started the sign-in when it is the top one.
     */
    static void finishTop(Class<? extends Activity> screen) {
        // isInstance is false for a null top activity, so nothing is closed when none is tracked;
        // the method is package-private so FaceBookUtils can use it.
        Activity top = MyApp.getAppContext().getTopActivity();
        if (screen.isInstance(top)) {
            MyApp.getAppContext().removeActivity(top);
        }
    }

    public void loginOut() {
        // getClient builds the client first if sign-in was never started.
        getClient().signOut();
    }
}
