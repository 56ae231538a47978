/*
 * Screen for signing in again with an account stored on the device. The list from
 * SPUtils.getAccountList fills a dropdown under the account field, the chosen entry is kept in
 * accountSpPutBean, and the enter button posts its stored name and password to user/platformLogin.
 * The account field starts on the list's last entry, or on the entry saved before recreation. Two
 * agreement checkboxes, one per layout variant, mirror each other; login needs them ticked, and
 * otherwise the agreement page opens and both boxes get ticked. Entries can be deleted from the
 * dropdown, which rewrites the stored list.
 */
package com.fenteria.fenteria.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.entity.AccountSpPutBean;
import com.fenteria.fenteria.entity.LoginBean;
import com.fenteria.fenteria.http.PackOkHttpUtils;
import com.fenteria.fenteria.utils.DisplayUtils;
import com.fenteria.fenteria.utils.JsonUtils;
import com.fenteria.fenteria.utils.MStringUtils;
import com.fenteria.fenteria.utils.MViewUtils;
import com.fenteria.fenteria.utils.MyToast;
import com.fenteria.fenteria.utils.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 切换账号
 */
public class ChangeAccountActivity extends ActivityBase implements AdapterView.OnItemClickListener {
    private EditText et_change_account;
    private View ll_us_non;
    private View ll_us;
    private TextView tv_sign_deal_us;
    private CheckBox sign_checkbox;
    private CheckBox sign_checkbox_us;

    private PopupWindow popupWindow;
    private AccountSpPutBean accountSpPutBean;//当前选择的账号
    /**
     * Copy of the stored list, refreshed from SPUtils each time the dropdown is opened; the
     * adapter and item clicks index into it.
     */
    private List<AccountSpPutBean> datas;
    private ListView lv;
    private View rv_et_change;

    /**
     * A plain finish, with no screen opened behind it.
     */
    private void setDismiss() {
        finish();
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_change_account;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ll_us_non = findViewById(R.id.ll_us_non);
        ll_us = findViewById(R.id.ll_us);
        tv_sign_deal_us = findViewById(R.id.tv_sign_deal_us);
        findViewById(R.id.iv_change_account_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    setDismiss();
                }
            }
        });
        findViewById(R.id.btn_enter_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    // Login only proceeds with the agreement ticked; both checkboxes stay in step,
                    // so checking one is enough.
                    if (sign_checkbox.isChecked()) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("loginName", accountSpPutBean.getLoginName());
                        params.put("password", accountSpPutBean.getPassword());
                        params.put("type", "0");//0-普通登录
                        loginAccount(params);
                    } else {
                        // Without agreement the tap opens H5Activity and ticks both boxes, so the
                        // next tap logs in.
                        startAct(H5Activity.class);
                        sign_checkbox.setChecked(true);
                        sign_checkbox_us.setChecked(true);
                    }


                }
            }
        });
        findViewById(R.id.rl_change_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    datas = SPUtils.getAccountList();
                    // An empty list shows a toast instead of an empty dropdown.
                    if (datas != null && datas.size() == 0) {
                        MyToast.showMessage(MyApp.getStr(R.string.str_no_other_account));
                    } else {
                        showPopListAccount();
                    }
                }
            }
        });
        findViewById(R.id.ll_change_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    // Swaps this screen for LoginActivity.
                    startAct(LoginActivity.class);
                    finish();
                }
            }
        });
        findViewById(R.id.tv_sign_deal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    startAct(H5Activity.class);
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
        et_change_account = findViewById(R.id.et_change_account);
        sign_checkbox = findViewById(R.id.sign_checkbox);
        sign_checkbox_us = findViewById(R.id.sign_checkbox_us);
        rv_et_change = findViewById(R.id.rv_et_change);
        // Which agreement row is visible depends on whether the tv_sign_deal_us label starts with
        // a fixed prefix: if it does, ll_us_non is shown and ll_us hidden, otherwise the reverse.
        MViewUtils.setVisibiVISIBLE(tv_sign_deal_us.getText().toString().startsWith("使用者") ? ll_us_non : ll_us);
        MViewUtils.setVisibiGONE(tv_sign_deal_us.getText().toString().startsWith("使用者") ? ll_us : ll_us_non);
        datas = SPUtils.getAccountList();
        // After recreation, the account saved as JSON in onSaveInstanceState wins over the stored
        // list's default.
        if (savedInstanceState != null) {
            String accountSpPutBeanStr = savedInstanceState.getString("accountSpPutBean");
            if (!MStringUtils.isNullOrEmpty(accountSpPutBeanStr)) {
                accountSpPutBean = JsonUtils.fromJson(accountSpPutBeanStr, AccountSpPutBean.class);
                et_change_account.setText(accountSpPutBean.getLoginName());
                et_change_account.setSelection(et_change_account.getText().length());
            }
        } else {
            if (datas != null && datas.size() > 0) {
                //默认显示最后登录的账号
                accountSpPutBean = datas.get(datas.size() - 1);
                // Example: with three stored accounts the field shows the one at index 2, the last
                // entry, and the cursor is put after its text.
                et_change_account.setText(accountSpPutBean.getLoginName());
                et_change_account.setSelection(et_change_account.getText().length());
            }
        }
        // Each box copies its state to the other; setChecked with an unchanged value does not call
        // listeners again, so the pair settles after one round.
        sign_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
     * 登陆接口
     */
    private void loginAccount(Map<String, String> params) {
        // Posts through PackOkHttpUtils with the application context. Only a response code of 0
        // saves the login via SPUtils.putLoginName with type "0" and closes the screen; other
        // codes and errors leave it open.
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), LoginBean.class, "user/platformLogin", true, params, new PackOkHttpUtils.HttpCallBackListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean, String method) {
                if (bean.getCode() == 0) {
                    SPUtils.putLoginName(bean, "0");
                    finish();

                }
            }

            @Override
            public void onError(String error) {
            }
        });

    }

    /**
     * The dropdown is as wide as rv_et_change and 100 dp tall, converted to pixels by
     * DisplayUtils.dip2px, so it must run after layout; here it runs only from a click.
     */
    private void showPopListAccount() {
        initList();
        // 第一步:设置宽高
        popupWindow = new PopupWindow(lv, rv_et_change.getWidth(), DisplayUtils.dip2px(MyApp.getAppContext(), 100));
        //** 能在外面touch
        popupWindow.setOutsideTouchable(true);
        // 设置默认颜色
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置获取焦点，如果不设置，后退键和其他组件无法响应
        //点击windows外的区域时会dismiss
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(rv_et_change);

    }

    private void initList() {
        // A new ListView and adapter are built on every open, so the dropdown reflects datas as
        // just reloaded.
        lv = new ListView(mContext);
        lv.setDividerHeight(0);
        lv.setBackgroundResource(R.drawable.shape_solid_change_list_bg);
        lv.setAdapter(new MyListViewAdapter());
        //item的点击事件
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes datas directly because the adapter rows map one-to-one onto it.
        accountSpPutBean = datas.get(position);
        et_change_account.setText(accountSpPutBean.getLoginName());
        et_change_account.setSelection(et_change_account.getText().length());
        popupWindow.dismiss();
    }


    /**
     * Adapter over datas: each row shows a login name and a delete button, and getItem and
     * getItemId both return the row position.
     */
    class MyListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {

            return position;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Recycled rows are reused; the text and the delete listener are set again on
                // every bind so they match the current position.
                convertView = View.inflate(ChangeAccountActivity.this, R.layout.item_number, null);
            }
            TextView tv_number = convertView.findViewById(R.id.tv_number);
            MViewUtils.setText(tv_number, datas.get(position).getLoginName());

            View ib_delete = convertView.findViewById(R.id.ib_delete);
            ib_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting updates the list on screen first, then persists the change: an
                    // emptied list removes the accountList key, and any remainder is written back.
                    datas.remove(position);
                    notifyDataSetChanged();
                    if (datas != null && datas.size() == 0) {
                        SPUtils.remove("accountList");
                    } else {
                        SPUtils.setAccountList(datas);
                    }

                    // With no entries left the dropdown closes. Example: deleting the only account
                    // removes the key and dismisses the popup.
                    if (datas.size() == 0) {
                        popupWindow.dismiss();
                    }

                }
            });
            return convertView;
        }

    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (accountSpPutBean != null) {
            // The account is stored as JSON so initViews can rebuild the bean with
            // JsonUtils.fromJson.
            outState.putCharSequence("accountSpPutBean", JsonUtils.toJson(accountSpPutBean));
        }
        super.onSaveInstanceState(outState);
    }
}
