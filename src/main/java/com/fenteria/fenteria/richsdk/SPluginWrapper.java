/*
 * Static hooks that an Activity forwards its lifecycle events to, most of which do nothing.
 * onCreate and onDestroy add and remove the activity in the app context's activity list, so each
 * onCreate call should be paired with an onDestroy call. onActivityResult hands Google sign-in
 * results to GoogleUtils and passes results on to the Facebook callback manager. It also shows a
 * no-network toast on a cancelled result when the stored "T" value is non-empty.
 */
package com.fenteria.fenteria.richsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.utils.FaceBookUtils;
import com.fenteria.fenteria.utils.GoogleUtils;
import com.fenteria.fenteria.utils.MLog;
import com.fenteria.fenteria.utils.MStringUtils;
import com.fenteria.fenteria.utils.MyToast;
import com.fenteria.fenteria.utils.SPUtils;

public final class SPluginWrapper {

    public static void onCreate(Activity activity) {
        MyApp.getAppContext().addActivity(activity);
    }

    public static void onResume() {

    }

    public static void onPause() {

    }

    public static void onDestroy(Activity activity) {
        MyApp.getAppContext().removeActivity(activity);
    }

    public static void onConfigurationChanged(Configuration newConfig) {

    }

    public static void onStart() {

    }

    public static void onNewIntent(Intent intent) {

    }

    public static void onSaveInstanceState(Bundle outState) {

    }

    public static void onStop() {

    }

    public static void onBackPressed() {

    }

    public static void onRestart() {

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        MLog.e("onActivityResult-requestCode:" + requestCode + "resultCode:" + resultCode);
        // A null Intent for either Google request code is reported to the platform as a
        // bind-account failure, with no value map.
        if (requestCode == GoogleUtils.RC_SIGN_LOGIN || requestCode == GoogleUtils.RC_SIGN_BIND) {
            // Because "T" is emptied here, the cancel toast further down never shows for these two
            // request codes.
            SPUtils.putString("T", "");
            if (data != null) {
                GoogleUtils.getInstance().setActivityResult(data, requestCode);
            } else {
                FenteRiaSDKPlatform.getInstance().setCallBack(FenteRiaSDKAction.ACTION_BIND_ACCOUNT_FAILURE, null);
            }
        }

        // Results with any request code, including the Google ones, are passed to the Facebook
        // callback manager whenever it exists.
        if (FaceBookUtils.getInstance().getCallBackMannager() != null)
            FaceBookUtils.getInstance().getCallBackMannager().onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            // The "T" value is emptied right after the toast, so a single stored value triggers at
            // most one toast.
            if (!MStringUtils.isNullOrEmpty(SPUtils.getString("T"))) {
                MyToast.showMessage(MyApp.getStr(R.string.str_no_network_down_toast));
                SPUtils.putString("T", "");
            }
        }

    }

    public static void onWindowFocusChanged(boolean hasFocus) {
    }
}
