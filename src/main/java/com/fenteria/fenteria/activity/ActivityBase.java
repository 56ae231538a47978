/*
 * Base activity that every screen in this package extends. onCreate sets the layout a subclass
 * names and then lets the subclass wire its views, and each lifecycle callback below is passed on
 * to SPluginWrapper. Subclasses supply only getContentViewID and initViews, and they use startAct
 * to open other screens.
 */
package com.fenteria.fenteria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenteria.fenteria.richsdk.SPluginWrapper;

public abstract class ActivityBase extends Activity {
    public Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SPluginWrapper is told about the new activity before the layout exists; setContentView
        // must come before initViews so subclasses can call findViewById there.
        SPluginWrapper.onCreate(this);
        mContext = this;
        setContentView(getContentViewID());
        initViews(savedInstanceState);
    }

    /**
     * 初始化布局文件
     *
     * @return
     */
    protected abstract int getContentViewID();

    /**
     * 初始化views
     *
     * @param savedInstanceState
     */
    protected abstract void initViews(Bundle savedInstanceState);

    public void startAct(@SuppressWarnings("rawtypes") Class clazz) {

        Intent intent = new Intent(mContext, clazz);
        // Each launch carries FLAG_ACTIVITY_NEW_TASK, and callers in this package often follow
        // startAct with finish to swap one screen for another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Works like the one-argument form but adds a single string extra; BindAccountActivity passes
     * the account type this way under the key "type".
     */
    public void startAct(@SuppressWarnings("rawtypes") Class clazz, String key, String value) {
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra(key, value);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unlike the other callbacks, the plugin hears about destruction before the platform tears
        // the activity down.
        SPluginWrapper.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SPluginWrapper.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SPluginWrapper.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SPluginWrapper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SPluginWrapper.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SPluginWrapper.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SPluginWrapper.onBackPressed();
    }

}
