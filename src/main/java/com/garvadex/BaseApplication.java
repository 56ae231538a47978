/*
 * Starts the application by installing multidex support, running the parent setup, and
 * initializing TalkingData analytics and Firebase. It then fetches the Firebase instance ID token
 * asynchronously and hands it to the FenteRia SDK for push reporting.
 */
package com.garvadex;

import androidx.multidex.MultiDex;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.utils.MLog;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends MyApp {
    @Override
    public void onCreate() {
        // MultiDex is installed before super.onCreate so that classes in secondary dex files can
        // be loaded during the parent setup and the SDK initializations that follow.
        MultiDex.install(this);
        super.onCreate();
        TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", this.getPackageName());

        FirebaseApp.initializeApp(getAppContext());
        // FirebaseApp is initialized first because initFirebase queries FirebaseInstanceId, which
        // relies on the default app.
        initFirebase();
    }

    private void initFirebase ()
    {
        MLog.e("initFirebase");
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure the error is only logged, and nothing is reported to the SDK.
                        if (!task.isSuccessful()) {
                            MLog.e("getInstanceId failed" + task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        MLog.e("token" + token);
                        // The token is wrapped under the key registrationToken, as
                        // {registrationToken=<token>}.
                        Map<String,String> data = new HashMap<String, String>();
                        data.put("registrationToken",token);
                        FenteRiaSDKPlatform.getInstance().setReportPushObject(data);
                    }
                });
    }
}
