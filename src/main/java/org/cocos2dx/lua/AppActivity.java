/*
 * Runs the game activity and connects it to the SDK glue, the analytics and the permission
 * manager. onCreate hands the activity to each of them. SdkHelper.onInitSDK runs only from the
 * success callback given to PermissionMgr. Each lifecycle method calls super first and then
 * forwards to SdkHelper, with TalkingData also told about resume and pause.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.garvadex.PermissionMgr;
import com.garvadex.TalkingData;
import com.garvadex.sdk.SdkHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen and the program's start. It hands itself to the SDK glue, the analytics and the
 * permission check; once the permissions are granted the SDK is initialised. Lifecycle, activity
 * results and permission results are forwarded.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkHelper.onCreate(this);
        TalkingData.bindActivity(this);
        // In this activity the SDK is initialised only from this callback, so it waits until
        // PermissionMgr reports success.
        PermissionMgr.init(this, new PermissionMgr.Notifier() {
            @Override
            public void onSuccess() {
                SdkHelper.onInitSDK();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkHelper.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkHelper.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TalkingData.onResume();
        SdkHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TalkingData.onPause();
        SdkHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkHelper.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PermissionMgr and SdkHelper both get every activity result, in that order, whatever the
        // request code.
        PermissionMgr.onActivityResult(requestCode, resultCode, data);
        SdkHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers go only to PermissionMgr, not to SdkHelper.
        PermissionMgr.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
