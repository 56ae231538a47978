/*
 * Member sign-in and registration form, with an account field, a password field that has a
 * show/hide toggle, and links to change or recover the password. Both the login and register
 * buttons run isValidation, which checks the lengths, builds the request map with the password
 * hashed by MD5Utils and sends it to loginAccount or register. When the response code is zero,
 * either call stores the login through SPUtils.putLoginName and finishes. The password visibility
 * flag survives recreation through onSaveInstanceState, and both fields are prefilled from the
 * stored last login name and password.
 */
package com.fenteria.fenteria.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.entity.LoginBean;
import com.fenteria.fenteria.http.PackOkHttpUtils;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.utils.MD5Utils;
import com.fenteria.fenteria.utils.MLog;
import com.fenteria.fenteria.utils.MStringUtils;
import com.fenteria.fenteria.utils.MViewUtils;
import com.fenteria.fenteria.utils.MyToast;
import com.fenteria.fenteria.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class MenberAccountActivity extends ActivityBase {

    private EditText et_account, et_password;
    private ImageView ivPasswordSee;
    private boolean isDisplay = false;//是否显示明文 false 密文 true 明文

    @Override
    protected int getContentViewID() {
        return R.layout.activity_member_account;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        et_account = findViewById(R.id.et_account);
        et_password = findViewById(R.id.et_password);

        findViewById(R.id.iv_member_account_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    setDismiss();
                }
            }
        });
        findViewById(R.id.btn_member_account_registered).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    isValidation(false);
                }
            }
        });
        findViewById(R.id.btn_member_account_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    isValidation(true);
                }
            }
        });
        findViewById(R.id.ll_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    startAct(ChangePasswordActivity.class);
                    finish();
                }
            }
        });
        findViewById(R.id.ll_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    startAct(ForgetPasswordActivity.class);
                    finish();
                }
            }
        });

        ivPasswordSee = findViewById(R.id.iv_password_see);
        ivPasswordSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    isDisplay = !isDisplay;
                    setEditTextDisplay(et_password, isDisplay);
                }
            }
        });
        // The flag is reset before the restore check so a fresh start always begins masked. Both
        // branches then apply the flag, so the icon and the text transformation match it.
        isDisplay = false;
        if (savedInstanceState != null) {
            //恢复save中的值
            isDisplay = savedInstanceState.getBoolean("isDisplay");
            setEditTextDisplay(et_password, isDisplay);
        } else {
            setEditTextDisplay(et_password, isDisplay);
        }
        MLog.e(SPUtils.getString("loginNameold"));
        // Fields are prefilled only when the account field is empty or already holds the stored
        // name, so different text already in the field is not overwritten. Both values come from
        // the stored loginNameold and passwordold.
        if (MStringUtils.isNullOrEmpty(et_account.getText().toString()) || et_account.getText().toString().equals(SPUtils.getString("loginNameold"))) {
            MViewUtils.setText(et_account, SPUtils.getString("loginNameold"));
            MViewUtils.setText(et_password, SPUtils.getString("passwordold"));
        }
    }

    public void setEditTextDisplay(EditText editText, boolean isDisplays) {
        // The icon is updated before the null check, so it follows the flag even when no EditText
        // is passed.
        ivPasswordSee.setImageResource(isDisplays ? R.mipmap.iv_eye_blink : R.mipmap.iv_eye_close);
        if (editText == null) {
            return;
        }
        // HideReturnsTransformationMethod shows the password as plain text;
        // PasswordTransformationMethod masks it.
        editText.setTransformationMethod(isDisplays ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // 设置光标置于文字末尾
        editText.setSelection(editText.getText().length());
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast. Login needs an
     * account of at least 4 characters with no upper limit, while registration needs 4 to 20. For
     * example, a 25-character account passes for login but fails for registration. The password
     * must be 6 to 20 characters in both cases, so "abc12" is rejected.
     */
    private void isValidation(boolean isLogin) {
        String account = et_account.getText().toString();
        String password = et_password.getText().toString();
        if (MStringUtils.isNullOrEmpty(account)) {
            // An empty account shows a different message on register than on login.
            MyToast.showMessage(MyApp.getStr(isLogin ? R.string.str_account_limit : R.string.str_input_account_number_non));
            return;
        } else {
            if (isLogin) {
                if (account.length() < 4) {
                    MyToast.showMessage(MyApp.getStr(R.string.str_account_limit));
                    return;
                }
            } else {
                if (account.length() < 4 || account.length() > 20) {
                    MyToast.showMessage(MyApp.getStr(R.string.str_account_limit));
                    return;
                }
            }
        }
        if (MStringUtils.isNullOrEmpty(password)) {
            MyToast.showMessage(MyApp.getStr(R.string.str_password_limit));
            return;
        } else {
            if (password.length() < 6 || password.length() > 20) {
                MyToast.showMessage(MyApp.getStr(R.string.str_password_limit));
                return;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("loginName", account);
        // Only the MD5 digest is sent. The raw password is passed separately so that a successful
        // call can store it.
        params.put("password", MD5Utils.getMD5Str(password));
        // The same "0" is passed as the type to SPUtils.putLoginName on success.
        params.put("type", "0");

        if (isLogin) {
            loginAccount(params, password);
        } else {
            register(params, password);
        }
    }

    /**
     * Used by the back icon and the Back key. It returns to LoginActivity and closes this form.
     */
    public void setDismiss() {
        startAct(LoginActivity.class);
        finish();
    }

    private void loginAccount(Map<String, String> map, String passwordold) {
        PackOkHttpUtils.postHttp(this, LoginBean.class, "user/platformLogin",
                true, map, new PackOkHttpUtils.HttpCallBackListener<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean bean, String msg) {
                        // A nonzero code leaves the form open with nothing done here, and so does
                        // onError.
                        if (bean.getCode() == 0) {
                            SPUtils.putLoginName(bean, passwordold, "0");
                            finish();
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    private void register(Map<String, String> map, String passwordold) {
        PackOkHttpUtils.postHttp(this, LoginBean.class, "user/register",
                true, map, new PackOkHttpUtils.HttpCallBackListener<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean bean, String msg) {
                        if (bean.getCode() == 0) {
                            SPUtils.putLoginName(bean, passwordold, "0");
                            // Registration also reports a Complete Registration event to the
                            // platform before finishing.
                            FenteRiaSDKPlatform.getInstance().setEvent("Complete Registration");
                            finish();
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and always leads to LoginActivity rather than to the previous screen in
        // the stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setDismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The "isDisplay" key must match the one read in initViews when savedInstanceState is not
     * null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //保存密码是否明文显示的状态
        outState.putBoolean("isDisplay", isDisplay);
        super.onSaveInstanceState(outState);
    }
}
