/*
 * Screen for choosing which outside account to link: the Google and Facebook buttons each hand a
 * type code to BindConfirmActivity and close this screen, while the back button just closes it.
 */
package com.fenteria.fenteria.activity;

import android.os.Bundle;
import android.view.View;

import com.fenteria.fenteria.R;
import com.fenteria.fenteria.utils.MViewUtils;
import com.fenteria.fenteria.utils.SPUtils;

/**
 * 绑定账号
 */
public class BindAccountActivity extends ActivityBase {

    @Override
    protected int getContentViewID() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.iv_bind_account_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which MViewUtils.isFastClick returns true are dropped; every button in
                // these screens uses the same guard.
                if (!MViewUtils.isFastClick()) {
                    finish();
                }
            }
        });
        findViewById(R.id.iv_bind_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    bindingCheck("2");
                }
            }
        });
        findViewById(R.id.iv_bind_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    // The FacebookBind flag is cleared here and set to "1" only once the user
                    // confirms in BindConfirmActivity.
                    SPUtils.putString("FacebookBind","");
                    bindingCheck("1");
                }
            }
        });
    }

    /**
     * Type "2" leads to the Google flow and "1" to the Facebook flow in BindConfirmActivity.
     */
    private void bindingCheck(String type) {
        startAct(BindConfirmActivity.class, "type", type);
        finish();
    }


}
