/*
 * Password change screen. It fetches an image verification code, whose idToken must go along with
 * the change, checks four fields locally, and posts them to user/updatePassword. The code image
 * arrives as a comma-prefixed Base64 string and is decoded into the ImageView. idToken and that
 * string survive recreation through onSaveInstanceState and are restored in onStart rather than
 * fetched again. Success, or the back key, opens MenberAccountActivity and closes this screen.
 */
package com.fenteria.fenteria.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.entity.ChangePasswordBean;
import com.fenteria.fenteria.entity.HttpBaseBean;
import com.fenteria.fenteria.http.PackOkHttpUtils;
import com.fenteria.fenteria.utils.MD5Utils;
import com.fenteria.fenteria.utils.MStringUtils;
import com.fenteria.fenteria.utils.MViewUtils;
import com.fenteria.fenteria.utils.MyToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends ActivityBase {

    private EditText et_account;
    private EditText et_old_password;
    private EditText et_verification_code;
    private EditText et_password;
    private ImageView iv_verification_code;
    private String idToken;
    private String imgsrc;
    /**
     * Kept from initViews because onStart, which runs after it, decides between fetching a new
     * code and restoring the saved one.
     */
    private Bundle savedInstanceState;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        findViewById(R.id.iv_change_password_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    setDismiss();
                }
            }
        });
        findViewById(R.id.btn_carry_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    isValidation();
                }
            }
        });
        et_account = findViewById(R.id.et_account);
        et_old_password = findViewById(R.id.et_old_password);
        et_verification_code = findViewById(R.id.et_verification_code);
        et_password = findViewById(R.id.et_password);
        iv_verification_code = findViewById(R.id.iv_verification_code);
        iv_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    // Tapping the image asks for a new code, passing the current idToken.
                    getVerifCode();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again when the user comes back; the code fetched or restored then stays.
        if (!MStringUtils.isNullOrEmpty(idToken)) {
            return;
        }
        // The first start fetches a code; after recreation the saved token and image are reused
        // and no request is made.
        if (savedInstanceState == null) {
            getVerifCode();
        } else {
            idToken = savedInstanceState.getString("idToken");
            imgsrc = savedInstanceState.getString("imgsrc");
            if (!MStringUtils.isNullOrEmpty(imgsrc)) {
                Bitmap bitmap = stringToBitmap(imgsrc);
                if (bitmap != null) {
                    iv_verification_code.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: the account needs at least 4
     * characters, each password 6 to 20, and the code must be non-empty. Example: account "abc" is
     * rejected and "abcd" passes; a 21-character new password is rejected.
     */
    private void isValidation() {
        String accountStr = et_account.getText().toString();
        String oldPasswordStr = et_old_password.getText().toString();
        String verificationCodeStr = et_verification_code.getText().toString();
        String passwordStr = et_password.getText().toString();

        if (MStringUtils.isNullOrEmpty(accountStr)) {
            MyToast.showMessage(MyApp.getStr(R.string.str_account_limit));
            return;
        }

        if (accountStr.length() < 4) {
            MyToast.showMessage(MyApp.getStr(R.string.str_account_limit));
            return;
        }
        if (MStringUtils.isNullOrEmpty(oldPasswordStr)) {
            MyToast.showMessage(MyApp.getStr(R.string.str_password_limit));
            return;
        }

        if (oldPasswordStr.length() < 6 || oldPasswordStr.length() > 20) {
            MyToast.showMessage(MyApp.getStr(R.string.str_password_limit));
            return;
        }
        if (MStringUtils.isNullOrEmpty(verificationCodeStr)) {
            MyToast.showMessage(MyApp.getStr(R.string.str_invalid_security_code));
            return;
        }
        if (MStringUtils.isNullOrEmpty(passwordStr)) {
            MyToast.showMessage(MyApp.getStr(R.string.str_password_limit));
            return;
        }

        if (passwordStr.length() < 6 || passwordStr.length() > 20) {
            MyToast.showMessage(MyApp.getStr(R.string.str_password_limit));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", accountStr);
        // Both passwords go through MD5Utils.getMD5Str before sending; the code is sent as typed,
        // together with the idToken it belongs to.
        params.put("password", MD5Utils.getMD5Str(passwordStr));
        params.put("idToken", idToken);
        params.put("oldPassword", MD5Utils.getMD5Str(oldPasswordStr));
        params.put("imgCode", verificationCodeStr);

        updatePassword(params);
    }

    /**
     * 修改密碼
     *
     * @param params
     */
    private void updatePassword(Map<String, String> params) {
        PackOkHttpUtils.postHttp(this, HttpBaseBean.class, "user/updatePassword", true, params, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
            @Override
            public void onSuccess(HttpBaseBean bean, String method) {
                // Only code 0 counts as success; other codes and errors leave the form as it is.
                if (bean.getCode() == 0) {
                    MyToast.showMessage(MyApp.getStr(R.string.str_password_changed_successfully));
                    setDismiss();

                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void setDismiss() {
        startAct(MenberAccountActivity.class);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leads to MenberAccountActivity, the same as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setDismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取验证码
     */
    private void getVerifCode() {
        HashMap<String, String> params = new HashMap<>();
        // Sends the current idToken when there is one; the first request sends an empty map.
        if (!MStringUtils.isNullOrEmpty(idToken)) {
            params.put("idToken", idToken);
        }
        PackOkHttpUtils.postHttp(this, ChangePasswordBean.class, "user/getVerifyCode", true, params, new PackOkHttpUtils.HttpCallBackListener<ChangePasswordBean>() {
            @Override
            public void onSuccess(ChangePasswordBean bean, String method) {
                if (bean.getCode() == 0) {
                    // A successful reply replaces both the token and the image, so the token kept
                    // matches the most recently fetched image.
                    idToken = bean.getData().getIdToken();
                    imgsrc = bean.getData().getImgsrc();
                    Bitmap bitmap = stringToBitmap(imgsrc);
                    if (bitmap != null) {
                        iv_verification_code.setImageBitmap(bitmap);
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Takes the text after the first comma and Base64-decodes it into a bitmap; for example,
     * "prefix,AAAA" decodes only "AAAA". Returns null instead of throwing when there is no comma,
     * the input is null, or the bytes are not an image.
     */
    public static Bitmap stringToBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            String str = string.split(",")[1];
            bitmapArray = Base64.decode(str, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only non-empty values are saved; onStart reads them back with getString.
        if (!MStringUtils.isNullOrEmpty(idToken)) {
            outState.putCharSequence("idToken", idToken);
        }
        if (!MStringUtils.isNullOrEmpty(imgsrc)) {
            outState.putCharSequence("imgsrc", imgsrc);
        }
        super.onSaveInstanceState(outState);
    }
}
