/*
 * Entry screen that offers member login, guest registration, Google sign-in and Facebook login,
 * each gated on the user-agreement checkbox. On creation it clears the stored Facebook binding and
 * calls the platform's fbAndGpLoginOut before wiring the buttons. isCheckH5 is the gate: while the
 * box is unticked, a tap opens the agreement page and ticks the box instead of proceeding. There
 * are two checkbox and agreement-link pairs for two layout variants; one is shown based on the
 * link text, and both boxes are kept in sync so the gate can read either one. Sign-in results
 * arrive in onActivityResult and are handed to SPluginWrapper.
 */
package com.fenteria.fenteria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.richsdk.SPluginWrapper;
import com.fenteria.fenteria.utils.GoogleUtils;
import com.fenteria.fenteria.utils.MLog;
import com.fenteria.fenteria.utils.MViewUtils;
import com.fenteria.fenteria.utils.SPUtils;

import java.util.Arrays;

public class LoginActivity extends ActivityBase {

    private View ll_us_non, ll_us;
    private CheckBox sign_checkbox, sign_checkbox_us;
    private TextView tv_sign_deal_us;

    public static LoginActivity getInstance() {
        return new LoginActivity();
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        SPUtils.putString("FacebookBind", "");
        FenteRiaSDKPlatform.getInstance().fbAndGpLoginOut();
        ll_us_non = findViewById(R.id.ll_us_non);
        ll_us = findViewById(R.id.ll_us);
        tv_sign_deal_us = findViewById(R.id.tv_sign_deal_us);
        findViewById(R.id.ll_login_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckH5()) {
                    startAct(MenberAccountActivity.class);
                    finish();
                }
            }
        });
        findViewById(R.id.ll_login_tourist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckH5()) {
                    startAct(OneClickRegistrationActivity.class);
                    finish();
                }
            }
        });
        findViewById(R.id.btn_login_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckH5()) {
                    // The Google result comes back through onActivityResult with request code
                    // GoogleUtils.RC_SIGN_LOGIN.
                    startActivityForResult(GoogleUtils.getInstance().getGoogleIntent(), GoogleUtils.RC_SIGN_LOGIN);
                }
            }
        });
        findViewById(R.id.btn_login_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckH5()) {
                    // Only the public_profile permission is requested. The Facebook login result
                    // also returns to this activity through onActivityResult.
                    LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile"));
                }
            }
        });

        findViewById(R.id.tv_sign_deal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    startAct(H5Activity.class);
                    // Opening the agreement counts as accepting it. Both boxes are ticked so the
                    // next sign-in tap passes isCheckH5.
                    sign_checkbox.setChecked(true);
                    sign_checkbox_us.setChecked(true);
                }
            }
        });
        findViewById(R.id.tv_sign_deal_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    startAct(H5Activity.class);
                    sign_checkbox.setChecked(true);
                    sign_checkbox_us.setChecked(true);
                }
            }
        });

        // These are looked up after the click listeners are created. That works because the
        // listeners only use these fields when they are tapped.
        sign_checkbox = findViewById(R.id.sign_checkbox);
        sign_checkbox_us = findViewById(R.id.sign_checkbox_us);

        // The text of tv_sign_deal_us decides the layout variant. When it starts with the given
        // prefix, ll_us_non is shown and ll_us is hidden; otherwise it is the reverse.
        MViewUtils.setVisibiVISIBLE(tv_sign_deal_us.getText().toString().startsWith("使用者") ? ll_us_non : ll_us);
        MViewUtils.setVisibiGONE(tv_sign_deal_us.getText().toString().startsWith("使用者") ? ll_us : ll_us_non);

        sign_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each box mirrors the other. The exchange stops after one bounce because
                // setChecked only notifies its listener when the state actually changes.
                sign_checkbox_us.setChecked(isChecked);
            }
        });
        sign_checkbox_us.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sign_checkbox.setChecked(isChecked);
            }
        });
    }

    /**
     * Returns true only for a tap that is not a fast click while the box is ticked. A fast tap
     * returns false with no side effect. An unticked box opens the agreement, ticks both boxes and
     * returns false, so the user must tap the sign-in button again.
     */
    private boolean isCheckH5() {
        if (!MViewUtils.isFastClick()) {
            if (sign_checkbox.isChecked()) {
                return true;
            } else {
                startAct(H5Activity.class);
                sign_checkbox.setChecked(true);
                sign_checkbox_us.setChecked(true);
                return false;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLog.e("onActivityResultLogin:" + "requestCode:" + requestCode + "resultCode:" + resultCode);
        // Every result, whatever its request code, is logged and then handed to SPluginWrapper.
        SPluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
