/*
 * Requests a new account from the server when the screen first opens and shows its login name with
 * the password masked. The user can then either save a snapshot of the credentials panel to the
 * public DCIM folder or have the password shown in full to note it down. Once the prompt line is
 * visible, the same button logs in with that account through the tourist login endpoint, stores
 * the result and closes the screen. The state lives in account, password, isSave and the prompt's
 * visibility; onSaveInstanceState writes them and onStart reads them back, so a recreated screen
 * restores them instead of creating another account. Saving may first pass through a runtime
 * storage permission request or the system app settings page, and the image is written after a
 * 2000 ms delay.
 */
package com.fenteria.fenteria.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.entity.CreateUserBean;
import com.fenteria.fenteria.entity.LoginBean;
import com.fenteria.fenteria.http.PackOkHttpUtils;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.utils.MD5Utils;
import com.fenteria.fenteria.utils.MLog;
import com.fenteria.fenteria.utils.MStringUtils;
import com.fenteria.fenteria.utils.MViewUtils;
import com.fenteria.fenteria.utils.MyToast;
import com.fenteria.fenteria.utils.NewDialogUtils;
import com.fenteria.fenteria.utils.SPUtils;
import com.fenteria.fenteria.view.MDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class OneClickRegistrationActivity extends ActivityBase {
    /**
     * Bundle kept from initViews so onStart can choose between creating a new account (null) and
     * restoring the previous one.
     */
    private Bundle savedInstance;
    private View ll_dialog;
    private String account;
    private String password;
    /**
     * True when the credentials image was written to the album; false when the user must record
     * them, in which case the password is shown in full and the prompt turns red.
     */
    private boolean isSave = true;
    private TextView btn_iknow, tv_onclick_registration_account, tv_onclick_registration_password, tv_onclick_registration_prompt;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_onclick_registration;
    }


    /**
     * Shows the NewDialogUtils dialog, then schedules the snapshot 2000 ms later on mHandler;
     * onDestroy removes the pending runnable.
     */
    public void saveBitmap() {
        NewDialogUtils.setNewDialog(this);
        mHandler.postDelayed(saveBitmapRunnable, 2000);

    }

    private Handler mHandler = new Handler();
    private Runnable saveBitmapRunnable = new Runnable() {
        @Override
        public void run() {
            // For example, account "abc123" gives "abc123.png", and an empty or null account falls
            // back to "1.png".
            String fileName = MStringUtils.isNullOrEmpty(account) ? "1.png" : account + ".png";
            //指定大小
            Bitmap bitmap = Bitmap
                    .createBitmap(ll_dialog.getWidth(), ll_dialog.getHeight(), Bitmap.Config.ARGB_8888);
            // The bitmap takes ll_dialog's current laid-out size. Drawing the view onto it
            // captures what the panel shows at that moment, including the password the Save button
            // revealed before the delay.
            Canvas canvas = new Canvas(bitmap);
            ll_dialog.draw(canvas);
            MLog.e("保存图片");

            // The file goes into the shared DCIM directory, and an existing file with the same
            // name is deleted first so the new PNG replaces it.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), fileName);
            if (file.exists()) {
                file.delete();
            }

            try {

                // PNG is lossless, so the quality value 90 has no effect. setAccountPassword(true)
                // runs only after the stream is flushed and closed, so the saved message appears
                // only after a complete write.
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                setAccountPassword(true);

                //让其他图库及时获取图片
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(OneClickRegistrationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    }
                } else {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }


                MViewUtils.setText(tv_onclick_registration_prompt, MyApp.getStr(R.string.str_save_album));
                MViewUtils.setTextColorRes(tv_onclick_registration_prompt, R.color.color_82888D);
                NewDialogUtils.dismissNewDialog();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                setAccountPassword(false);
            } catch (IOException e) {
                setAccountPassword(false);
                e.printStackTrace();
            }
            NewDialogUtils.dismissNewDialog();
        }
    };

    @Override
    protected void initViews(Bundle savedInstance) {
        this.savedInstance = savedInstance;

        findViewById(R.id.iv_onclick_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeated taps, so the back handler does not run twice.
                if (MViewUtils.isFastClick()) {
                    return;
                }
                // Back always returns to LoginActivity rather than just closing this screen.
                setFinish();
            }
        });
        //登陆 or save
        btn_iknow = findViewById(R.id.btn_iknow);
        btn_iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MViewUtils.isFastClick()) {
                    return;
                }

                // The prompt's visibility decides what the button does. While it is invisible,
                // nothing has been saved or revealed yet, so the button starts the save flow; once
                // it is visible, the user has chosen, so the button logs in.
                if (tv_onclick_registration_prompt.getVisibility() == View.VISIBLE) {
                    if (!MStringUtils.isNullOrEmpty(account) && !MStringUtils.isNullOrEmpty(password)) {
                        // The server receives the MD5 of the password and type "0". The plain
                        // password is passed separately so it can be stored after a successful
                        // login.
                        Map<String, String> map = new HashMap<String, String>(8);
                        map.put("loginName", account);
                        map.put("password", MD5Utils.getMD5Str(password));
                        map.put("type", "0");
                        loginAccount(map, password);

                    } else {
                        // Without both values there is nothing to log in with, so a toast is shown
                        // and the screen closes without opening LoginActivity.
                        MyToast.showMessage(MyApp.getStr(R.string.str_get_account_fail));
                        finish();
                    }
                } else {
                    // On M and later, a missing storage permission is requested first, and
                    // onRequestPermissionsResult opens the save dialog once it is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(OneClickRegistrationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            startRequestPermission();
                        } else {
                            dialogForSave();
                        }
                    } else {
                        dialogForSave();
                    }

                }
            }
        });
        ll_dialog = findViewById(R.id.ll_dialog);
        isSave = true;
        tv_onclick_registration_account = findViewById(R.id.tv_onclick_registration_account);
        tv_onclick_registration_password = findViewById(R.id.tv_onclick_registration_password);
        tv_onclick_registration_prompt = findViewById(R.id.tv_onclick_registration_prompt);

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again when the user comes back; the account made or restored then stays.
        if (!MStringUtils.isNullOrEmpty(account)) {
            return;
        }
        // A null bundle means a fresh start: the button reads confirm, a new account is requested,
        // and the prompt stays hidden so the first tap goes to the save flow.
        if (savedInstance == null) {
            MViewUtils.setText(btn_iknow, MyApp.getStr(R.string.str_confirm));
            createUser();
            MViewUtils.setVisibiINVISIBLE(tv_onclick_registration_prompt);

        } else {
            // The restored prompt visibility decides whether the password is masked and which
            // label the button gets. If the prompt was visible, setAccountPassword(isSave)
            // reapplies its text and colour.
            account = savedInstance.getString("account");
            password = savedInstance.getString("password");
            isSave = savedInstance.getBoolean("isSave");
            MViewUtils.setText(tv_onclick_registration_account, MyApp.getStr(R.string.str_account_colon) + account);
            // Falls back to INVISIBLE when the key is absent, which happens when
            // onSaveInstanceState skipped writing because the account or password was empty.
            int prompt = savedInstance.getInt("prompt", View.INVISIBLE);
            MViewUtils.setVisibi(tv_onclick_registration_prompt, prompt);
            MViewUtils.setText(tv_onclick_registration_password, MyApp.getStr(R.string.str_password_colon) + (prompt == View.INVISIBLE ? MyApp.getStr(R.string.str_secret_x) : password));
            MViewUtils.setText(btn_iknow, MyApp.getStr(prompt == View.INVISIBLE ? R.string.str_confirm : R.string.str_enter_game));
            if (prompt == View.VISIBLE) {
                setAccountPassword(isSave);
            }

        }
    }

    /**
     * Request code 321 is matched in onRequestPermissionsResult.
     */
    private void startRequestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If permission is still denied, the password is shown in full with the red prompt. If it
        // is granted, the save dialog opens and any open settings tip dialog is closed.
        if (requestCode == 321) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        setAccountPassword(false);
                    } else {
                        dialogForSave();
                        if (mDialogUserGoToApp != null && mDialogUserGoToApp.isShowing()) {
                            mDialogUserGoToApp.dismiss();

                        }
                    }
                }
            } catch (Exception e) {

            }

        }
    }

    private MDialog mDialogUserGoToApp;

    /**
     * An existing tip dialog that is hidden is shown again; otherwise a new one is built. It
     * cannot be cancelled, so the user must choose: the positive button opens app settings, and
     * cancel shows the password with the red prompt.
     */
    private void showDialogTipUserGoToAppSettting() {
        if (mDialogUserGoToApp != null && !mDialogUserGoToApp.isShowing()) {
            mDialogUserGoToApp.show();
            return;
        }
        MDialog.Builder builder = new MDialog.Builder(this, MyApp.getStr(R.string.str_permission_not_available), MyApp.getStr(R.string.str_permission_limit));

        builder.isConLeft(true);
        builder.setPositiveButton(MyApp.getStr(R.string.str_open_now_limit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // 跳转到应用设置界面
                goToAppSetting();
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton(MyApp.getStr(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setAccountPassword(false);
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);

        mDialogUserGoToApp = builder.create();
        mDialogUserGoToApp.show();

    }

    // 跳转到当前应用的设置界面
    private void goToAppSetting() {
        // Opens the system details page for this app's package. Request code 123 brings the result
        // back to onActivityResult.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", MyApp.getAppContext().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {//app 用户是否开启权限

            // After returning from settings, a still-denied permission shows the tip dialog again.
            // A granted one closes it and saves the image directly with saveBitmap, without asking
            // through dialogForSave.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    showDialogTipUserGoToAppSettting();
                } else {
                    if (mDialogUserGoToApp != null && mDialogUserGoToApp.isShowing()) {
                        mDialogUserGoToApp.dismiss();
                    }
                    MyToast.showMessage(MyApp.getStr(R.string.str_get_permission));
                    saveBitmap();
                }
            }
        }
    }

    private MDialog mDialog;
    /**
     * Builder for the save dialog, replaced each time dialogForSave runs.
     */
    MDialog.Builder builder;

    /**
     * Any save dialog already showing is dismissed and dropped first, so only one is on screen.
     */
    private void dialogForSave() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        builder = new MDialog.Builder(this, "", MyApp.getStr(R.string.str_sve_toast));

        builder.isConLeft(true);
        builder.setPositiveButton(MyApp.getStr(R.string.str_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The real password replaces the mask before the snapshot is scheduled, so the
                // saved image contains it.
                MViewUtils.setText(tv_onclick_registration_password, MyApp.getStr(R.string.str_password_colon) + password);
                dialogInterface.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(OneClickRegistrationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        startRequestPermission();
                    } else {
                        saveBitmap();
                    }
                } else {

                    saveBitmap();

                }
            }
        });

        builder.setNegativeButton(MyApp.getStr(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Declining the save shows the password in full with the red prompt asking the
                // user to record it.
                setAccountPassword(false);
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);

        mDialog = builder.create();
        mDialog.show();
    }


    /**
     * Used by the back button, the back key and a failed createUser; it opens LoginActivity and
     * closes this screen.
     */
    private void setFinish() {
        startAct(LoginActivity.class);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back behaviour never runs and
        // setFinish handles it instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both outcomes make the prompt visible and change the button label to enter-game, which
     * switches btn_iknow to its login branch. Only false writes the full password here; on true it
     * was already revealed by the Save button.
     */
    private void setAccountPassword(boolean isSave) {
        this.isSave = isSave;
        if (!isSave) {
            MViewUtils.setText(tv_onclick_registration_password, MyApp.getStr(R.string.str_password_colon) + password);

        }
        MViewUtils.setText(tv_onclick_registration_prompt, MyApp.getStr(isSave ? R.string.str_save_album : R.string.str_self_recording));
        MViewUtils.setTextColorRes(tv_onclick_registration_prompt, isSave ? R.color.color_82888D : R.color.color_red);
        MViewUtils.setText(btn_iknow, MyApp.getStr(R.string.str_enter_game));
        MViewUtils.setVisibiVISIBLE(tv_onclick_registration_prompt);

    }

    private void createUser() {
        // The create request sends an empty parameter map.
        final Map<String, String> map = new HashMap<>();
        PackOkHttpUtils.postHttp(this, CreateUserBean.class, "user/createUser", true, map, new PackOkHttpUtils.HttpCallBackListener<CreateUserBean>() {
            @Override
            public void onSuccess(CreateUserBean bean, String msg) {
                // Code 0 fills account and password and keeps the password masked until the user
                // chooses. Any other code returns to LoginActivity.
                if (bean.getCode() == 0) {
                    account = bean.getData().getLoginName();
                    password = bean.getData().getPassword();
                    MViewUtils.setText(tv_onclick_registration_account, MyApp.getStr(R.string.str_account_colon) + account);
                    MViewUtils.setText(tv_onclick_registration_password, MyApp.getStr(R.string.str_password_colon) + MyApp.getStr(R.string.str_secret_x));
                } else {
                    setFinish();
                }
            }

            //创建用户失败后返回登陆
            @Override
            public void onError(String msg) {
                setFinish();

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is written only when both credentials exist. The prompt's visibility is stored as
        // the View constant that onStart compares against.
        if (!MStringUtils.isNullOrEmpty(account) && !MStringUtils.isNullOrEmpty(password)) {
            outState.putString("account", account);
            outState.putString("password", password);
            outState.putBoolean("isSave", isSave);
            outState.putInt("prompt", tv_onclick_registration_prompt.getVisibility());

        }
        super.onSaveInstanceState(outState);

    }

    /**
     * The password parameter is the plain text and hides the field of the same name. On code 0 it
     * is stored through SPUtils, the registration event is sent and the screen closes without
     * opening LoginActivity. A non-zero code or an error leaves the screen as it is, so the user
     * can tap again.
     */
    private void loginAccount(Map<String, String> map, final String password) {
        PackOkHttpUtils.postHttp(this, LoginBean.class, "user/touristLogin", true, map, new PackOkHttpUtils.HttpCallBackListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean, String msg) {
                if (bean.getCode() == 0) {
                    //存取数据
                    SPUtils.putLoginName(bean, password, "0");

                    //注册成功登陆成功上传事件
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
    protected void onDestroy() {
        //移除callback
        mHandler.removeCallbacks(saveBitmapRunnable);
        // A snapshot still waiting out its 2000 ms delay is cancelled, so the runnable never draws
        // or writes after the activity is destroyed.
        super.onDestroy();

    }

}
