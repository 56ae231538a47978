// Stand-in for the Facebook SDK's LoginManager (the real SDK is not available here).
// logInWithReadPermissions starts the Facebook login screen (another app's: an Intent with the action
// ACTION_LOGIN, the permissions in the string-list extra "permissions") for a result with REQUEST_CODE
// 64206. Whoever plays that screen hands back result data with the string extras
//   "access_token" (EXTRA_ACCESS_TOKEN) and "user_id" (EXTRA_USER_ID).
// A CallbackManager given that result calls the registered callback: onCancel for RESULT_CANCELED,
// onError when the data holds no access token, otherwise onSuccess(LoginResult) (the token becomes the
// current one). logOut drops the current token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";

    private static final LoginManager INSTANCE = new LoginManager();
    private AccessToken currentToken;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        CallbackManagerImpl.registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data == null || data.getStringExtra(EXTRA_ACCESS_TOKEN) == null) {
                    callback.onError(new FacebookException("no access token in the login result"));
                } else {
                    currentToken = new AccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN), data.getStringExtra(EXTRA_USER_ID));
                    callback.onSuccess(new LoginResult(currentToken));
                }
            }
        });
    }

    public void logOut() {
        currentToken = null;
        Log.i("LoginManager", "logOut");
    }
}
