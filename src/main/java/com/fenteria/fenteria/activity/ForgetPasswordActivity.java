/*
 * Static screen reached from the member-account form. Its back icon, its acknowledge button and
 * the Back key all leave through setFinish, which reopens the member-account screen.
 */
package com.fenteria.fenteria.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.fenteria.fenteria.R;
import com.fenteria.fenteria.utils.MViewUtils;

public class ForgetPasswordActivity extends ActivityBase {

    @Override
    protected int getContentViewID() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.iv_forget_password_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    setFinish();
                }
            }
        });
        findViewById(R.id.btn_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    setFinish();
                }
            }
        });
    }

    /**
     * MenberAccountActivity is started before finishing, so each exit from this screen returns to
     * the account form rather than to whatever lies below it in the stack.
     */
    private void setFinish() {
        startAct(MenberAccountActivity.class);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
