/*
 * Confirmation step for linking an account. The type code from the intent picks the title and
 * text: "1" shows the Facebook texts and any other value the Google ones. The confirm button
 * starts Google sign-in for "2" or Facebook login for "1", and the results arrive in
 * onActivityResult, which passes them on to SPluginWrapper. Cancel and the back key both reopen
 * BindAccountActivity and close this screen.
 */
package com.fenteria.fenteria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.richsdk.SPluginWrapper;
import com.fenteria.fenteria.utils.GoogleUtils;
import com.fenteria.fenteria.utils.MStringUtils;
import com.fenteria.fenteria.utils.MViewUtils;
import com.fenteria.fenteria.utils.SPUtils;

import java.util.Arrays;

/**
 * 绑定确认界面
 */
public class BindConfirmActivity extends ActivityBase {
    private TextView tv_bind_confirm_title;
    private TextView tv_bind_confirm_content;
    private String type;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The type is kept across recreation so initViews can fall back to it when the intent
        // carries none.
        if (!MStringUtils.isNullOrEmpty(type)) {
            outState.putString("type", type);
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    protected int getContentViewID() {
        return R.layout.activity_bind_confirm;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // The type is read first from the launching intent; the saved copy is consulted
            // further down only if this one is null or empty.
            type = getIntent().getStringExtra("type");
        }
        tv_bind_confirm_title = findViewById(R.id.tv_bind_confirm_title);
        tv_bind_confirm_content = findViewById(R.id.tv_bind_confirm_content);

        findViewById(R.id.btn_bind_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    setFinish();
                }
            }
        });
        findViewById(R.id.btn_bind_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    // The listeners read type only when tapped, so the fallback assignment below
                    // still reaches them.
                    if (type.equals("2")) {
                        GoogleUtils.getInstance();
                        // The request code GoogleUtils.RC_SIGN_BIND tags this result when it comes
                        // back through onActivityResult.
                        startActivityForResult(GoogleUtils.getGoogleIntent(), GoogleUtils.RC_SIGN_BIND);
                    } else if (type.equals("1")) {
                        // Marks a pending Facebook link before LoginManager starts, asking only
                        // for the public_profile permission.
                        SPUtils.putString("FacebookBind","1");
                        LoginManager.getInstance().logInWithReadPermissions(BindConfirmActivity.this, Arrays.asList("public_profile"));
                    }
                }
            }
        });
        if (MStringUtils.isNullOrEmpty(type) && savedInstanceState != null) {
            type = savedInstanceState.getString("type");
        }
        // Only "1" counts as Facebook; "2" and any other value show the Google texts.
        boolean isFB = type.equals("1");

        MViewUtils.setText(tv_bind_confirm_title, isFB ? MyApp.getStr(R.string.str_bind_facebook) : MyApp.getStr(R.string.str_bind_google));
        MViewUtils.setText(tv_bind_confirm_content, isFB ? MyApp.getStr(R.string.str_after_binding_facebook) : MyApp.getStr(R.string.str_after_binding_google));

    }


    public void setFinish() {
        startAct(BindAccountActivity.class);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key sends the user back to the choice screen instead of just closing
        // this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setFinish();

            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SPluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

}
