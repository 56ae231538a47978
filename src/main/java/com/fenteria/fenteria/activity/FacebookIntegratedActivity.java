/*
 * Shows a dialog-style screen of up to three Facebook reward activities, parsed from a JSON intent
 * extra, as tabs that each switch a bottom panel: a like list for type 1, a share package for type
 * 2 and an invite package for type 3. initViews prepares the Facebook game request dialog, binds
 * views and listeners, parses the data into lists and views, attaches the list adapters, opens the
 * first tab, sets the tab badges and sizes the dialog. The share and invite flows both write into
 * the shared requestParams map before posting it to the server. praiseNumInvitation and
 * needNumInvitation drive the progress bar, the invite button colors and the type 3 badge.
 */
package com.fenteria.fenteria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.entity.AllActivitysBean;
import com.fenteria.fenteria.entity.FacebookExclamationMarkBean;
import com.fenteria.fenteria.entity.HttpBaseBean;
import com.fenteria.fenteria.entity.InvitationNumBean;
import com.fenteria.fenteria.http.PackOkHttpUtils;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.richsdk.FenteRiaSDKShareAction;
import com.fenteria.fenteria.richsdk.FenteRiaSDKShareListener;
import com.fenteria.fenteria.richsdk.SPluginWrapper;
import com.fenteria.fenteria.utils.CheckApkExist;
import com.fenteria.fenteria.utils.DisplayUtils;
import com.fenteria.fenteria.utils.GoogleUtils;
import com.fenteria.fenteria.utils.JsonUtils;
import com.fenteria.fenteria.utils.MLog;
import com.fenteria.fenteria.utils.MStringUtils;
import com.fenteria.fenteria.utils.MViewUtils;
import com.fenteria.fenteria.utils.MyToast;
import com.fenteria.fenteria.utils.PicassoUtils;
import com.fenteria.fenteria.view.CornersLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacebookIntegratedActivity extends ActivityBase {

    /**
     * rl_left, rl_mid and rl_right are tabs bound to data indexes 0, 1 and 2. Of the three
     * rl_bottom panels, only the one whose type matches the selected activity is shown.
     */
    private View rl_screen, rl_bottom_like, rl_bottom_share_package, rl_bottom_invitation_package,
            rl_left, rl_mid, rl_right;
    private TextView tv_share_package_rule, btn_share_package, tv_progress_number;
    private TextView tv_left, tv_mid, tv_right;
    private ImageView iv_left, iv_mid, iv_right, iv_share_package;
    private ListView lv_like_gift_package, lv_invitation_package;
    private LikeGiftPackageAdapter likeGiftPackageAdapter;
    private InvitationPackageAdapter invitationPackageAdapter;
    private AllActivitysBean allActivitysBean;
    /**
     * Children of every type 1 activity, concatenated in data order. Both adapters read these
     * lists directly, so refilling a list only needs notifyDataSetChanged.
     */
    private List<AllActivitysBean.DataBean.ChListBean> mDatasLikeShare;
    /**
     * Children of every type 3 activity, in data order. The invite callback reads the first item's
     * id and the last item's required count.
     */
    private List<AllActivitysBean.DataBean.ChListBean> mDatasInvitation;
    /**
     * Pairs each visible tab's badge image with the type of the activity at that tab. It is filled
     * in initData, so setExclamationMark finds nothing to update for types that have no tab.
     */
    private List<FacebookExclamationMarkBean> facebookExclamationMarkBeans = new ArrayList<>();
    /**
     * First child of the last type 2 activity that has children, because each later match
     * overwrites it. It stays null when there is none, and then the share button and the share
     * callback both do nothing.
     */
    private AllActivitysBean.DataBean.ChListBean shareChListBean;
    /**
     * Raw map parsed from the "map" extra. It is posted as-is, apart from the activityId and
     * invitations keys that the share and invite flows overwrite.
     */
    private Map requestParams;
    private CornersLinearLayout ll_dialog;
    private ProgressBar progressBar;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_fb_integrated;
    }

    /**
     * The order matters. goFb creates requestDialog and callbackManager before any row can use
     * them. init creates the lists and views that initData writes into.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        goFb();
        init();
        initData();
        setLikeGiftPackage();
        setInvitationPackage();

        // Opens the first activity's panel with the left tab highlighted. The null check matters
        // because finish() in initData does not stop the remaining steps here.
        if (allActivitysBean != null && allActivitysBean.getData().size() > 0) {
            isTypeVisi(allActivitysBean.getData().get(0).getType(), 1);
        }

        // Badges are refreshed for all three types. Any type that no tab registered is skipped
        // inside setExclamationMark.
        setExclamationMark(1);
        setExclamationMark(2);
        setExclamationMark(3);

        // Needs the normalized widthPixels and heightPixels set in init.
        isOri();
    }

    // 初始化控件
    private void init() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Stores the short side as widthPixels and the long side as heightPixels, whatever the
        // current orientation. A 1080x1920 display and a 1920x1080 display both give width 1080
        // and height 1920. setLayoutSize relies on this.
        if (dm.heightPixels > dm.widthPixels) {
            widthPixels = dm.widthPixels;
            heightPixels = dm.heightPixels;
        } else {
            widthPixels = dm.heightPixels;
            heightPixels = dm.widthPixels;
        }
        MLog.e("widthPixels = " + widthPixels + ",heightPixels = " + heightPixels);

        // Created here so that initData, which runs next, can fill them.
        mDatasInvitation = new ArrayList<>();
        mDatasLikeShare = new ArrayList<>();

        ll_dialog = findViewById(R.id.ll_dialog);
        // A 10 dp corner radius, converted to pixels for this display.
        ll_dialog.setRound(DisplayUtils.dip2px(this, 10.0F));

        rl_screen = findViewById(R.id.rl_screen);

        rl_bottom_like = findViewById(R.id.rl_bottom_like);
        rl_bottom_share_package = findViewById(R.id.rl_bottom_share_package);
        rl_bottom_invitation_package = findViewById(R.id.rl_bottom_invitation_package);

        rl_left = findViewById(R.id.rl_left);
        rl_mid = findViewById(R.id.rl_mid);
        rl_right = findViewById(R.id.rl_right);

        tv_left = findViewById(R.id.tv_left);
        tv_mid = findViewById(R.id.tv_mid);
        tv_right = findViewById(R.id.tv_right);

        iv_left = findViewById(R.id.iv_left);
        iv_mid = findViewById(R.id.iv_mid);
        iv_right = findViewById(R.id.iv_right);

        tv_share_package_rule = findViewById(R.id.tv_share_package_rule);
        iv_share_package = findViewById(R.id.iv_share_package);
        btn_share_package = findViewById(R.id.btn_share_package);

        progressBar = findViewById(R.id.progressBar);
        tv_progress_number = findViewById(R.id.tv_progress_number);

        // 关闭 Facebook 集结页
        findViewById(R.id.rl_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click check drops repeated taps so the screen is closed only once.
                if (!MViewUtils.isFastClick())
                    finish();
            }
        });

        // 进入 Facebook APP
        findViewById(R.id.iv_fb_awesome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    // Opens the Facebook app directly when it is installed. Otherwise it falls
                    // back to the in-app FacebookHomeActivity.
                    if (CheckApkExist.checkFacebookExist(FacebookIntegratedActivity.this)) {
                        startFb();
                    } else {
                        startAct(FacebookHomeActivity.class);
                    }
                }
            }
        });

        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab passes the type of the activity at its index, so the panel shown
                // follows the activity's type, not the tab position.
                if (!MViewUtils.isFastClick() && allActivitysBean.getData().size() > 1) {
                    isTypeVisi(allActivitysBean.getData().get(0).getType(), 1);
                }
            }
        });

        rl_mid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick() && allActivitysBean.getData().size() > 1) {
                    isTypeVisi(allActivitysBean.getData().get(1).getType(), 2);
                }
            }
        });

        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick() && allActivitysBean.getData().size() > 2) {
                    isTypeVisi(allActivitysBean.getData().get(2).getType(), 3);
                }
            }
        });

        // 立即分享
        btn_share_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MViewUtils.isFastClick()) {
                    // The share goes through the platform singleton with the share item's title,
                    // its link and the shared request map. The result comes back through the
                    // listener set below.
                    if (requestParams != null && shareChListBean != null)
                        FenteRiaSDKPlatform.getInstance().setShareAct(FacebookIntegratedActivity.this, shareChListBean.getTitle(), shareChListBean.getGpLinkUrl(), requestParams);
                }
            }
        });

        // The listener sits on the platform singleton. It is cleared in onDestroy so that
        // callbacks do not reach a destroyed screen.
        FenteRiaSDKPlatform.getInstance().setListener(new FenteRiaSDKShareListener() {
            @Override
            public void onCallBack(int code, Map<String, String> map) {
                // Only success talks to the server.
                switch (code) {
                    // 分享成功
                    case FenteRiaSDKShareAction.ACTION_SHARE_SUCCESS:
                        MLog.e("ACTION_SHARE_SUCCESS");
                        // Reports the share only while the reward is still open (isOver 0). The
                        // shared requestParams gets this activity's id and an empty invitations value
                        // before it is posted.
                        if (shareChListBean != null && shareChListBean.getIsOver() == 0) {
                            requestParams.put("activityId", String.valueOf(shareChListBean.getId()));
                            requestParams.put("invitations", "");
                            toShare(requestParams);
                        }
                        break;
                    // 分享失败
                    case FenteRiaSDKShareAction.ACTION_SHARE_FAILURE:
                        MLog.e("ACTION_SHARE_FAILURE");
                        break;
                }
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the dialog size is recomputed. widthPixels and heightPixels are not re-read,
        // because init already stored them independent of orientation.
        setLayoutSize(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void initData() {
        // "content" carries the activities JSON and "map" carries the request parameter JSON.
        String content = getIntent().getStringExtra("content");
        String mapstr = getIntent().getStringExtra("map");
        // requestParams is the common request param map. The share and invite flows later write
        // activityId and invitations into it.
        requestParams = JsonUtils.getMap(mapstr);

        // Without content the screen closes. finish() only schedules that, so initViews still runs
        // the remaining steps on empty lists.
        if (MStringUtils.isNullOrEmpty(content)) {
            MLog.e(mapstr + "::::" + requestParams.toString());
            finish();
        } else {
            MLog.e("ContentMap:" + requestParams.toString());
            allActivitysBean = JsonUtils.fromJson(content, AllActivitysBean.class);

            // One pass sorts each activity by type into the like list, the share item or the
            // invite list.
            for (AllActivitysBean.DataBean dataBean : allActivitysBean.getData()) {
                if (dataBean.getType() == 1) {
                    for (AllActivitysBean.DataBean.ChListBean chListBean : dataBean.getChList()) {
                        mDatasLikeShare.add(chListBean);
                    }
                }
                // A type 2 activity with at least one child shows that child's icon and rule in
                // the share panel. One with no children leaves the panel untouched.
                if (dataBean.getType() == 2 && dataBean.getChList().size() > 0) {
                    shareChListBean = dataBean.getChList().get(0);
                    PicassoUtils.setImage(mContext, iv_share_package, shareChListBean.getIcon());
                    MViewUtils.setText(tv_share_package_rule, shareChListBean.getRule());
                }
                if (dataBean.getType() == 3) {
                    for (AllActivitysBean.DataBean.ChListBean chListBean : dataBean.getChList()) {
                        mDatasInvitation.add(chListBean);
                    }
                    // With several type 3 activities, the last one's counts win. setProgress runs
                    // at once so the bar and badge match the parsed data.
                    needNumInvitation = dataBean.getNeedPnum();
                    praiseNumInvitation = dataBean.getPraiseNum();
                    setProgress();
                }
            }

            // Tabs follow the activity count: one shows only the left tab, two show left and mid,
            // and three or more show all three, ignoring entries past index 2. With no entries,
            // none of these branches run and the tabs keep the layout's defaults.
            if (allActivitysBean.getData().size() == 1) {
                MViewUtils.setText(tv_left, allActivitysBean.getData().get(0).getTitle());
                facebookExclamationMarkBeans.add(new FacebookExclamationMarkBean(iv_left, allActivitysBean.getData().get(0).getType()));
                MViewUtils.setVisibiVISIBLE(rl_left);
                MViewUtils.setVisibiGONE(rl_mid);
                MViewUtils.setVisibiGONE(rl_right);
            } else if (allActivitysBean.getData().size() == 2) {
                MViewUtils.setText(tv_left, allActivitysBean.getData().get(0).getTitle());
                MViewUtils.setText(tv_mid, allActivitysBean.getData().get(1).getTitle());
                facebookExclamationMarkBeans.add(new FacebookExclamationMarkBean(iv_left, allActivitysBean.getData().get(0).getType()));
                facebookExclamationMarkBeans.add(new FacebookExclamationMarkBean(iv_mid, allActivitysBean.getData().get(1).getType()));
                MViewUtils.setVisibiVISIBLE(rl_left);
                MViewUtils.setVisibiVISIBLE(rl_mid);
                MViewUtils.setVisibiGONE(rl_right);
            } else if (allActivitysBean.getData().size() >= 3) {
                MViewUtils.setText(tv_left, allActivitysBean.getData().get(0).getTitle());
                MViewUtils.setText(tv_mid, allActivitysBean.getData().get(1).getTitle());
                MViewUtils.setText(tv_right, allActivitysBean.getData().get(2).getTitle());
                facebookExclamationMarkBeans.add(new FacebookExclamationMarkBean(iv_left, allActivitysBean.getData().get(0).getType()));
                facebookExclamationMarkBeans.add(new FacebookExclamationMarkBean(iv_mid, allActivitysBean.getData().get(1).getType()));
                facebookExclamationMarkBeans.add(new FacebookExclamationMarkBean(iv_right, allActivitysBean.getData().get(2).getType()));
                MViewUtils.setVisibiVISIBLE(rl_left);
                MViewUtils.setVisibiVISIBLE(rl_mid);
                MViewUtils.setVisibiVISIBLE(rl_right);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The platform drops this screen's share listener, so a later share no longer reaches it.
        FenteRiaSDKPlatform.getInstance().setListener((FenteRiaSDKShareListener) null);
        super.onDestroy();
    }

    /**
     * Opens the Facebook page URI through an ACTION_VIEW intent. Any exception, such as having no
     * app that can handle the URI, is swallowed.
     */
    private void startFb() {
        try {
            String facebookUrl = "fb://page/100000000000000";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            MLog.e(facebookUrl);
            intent.setData(Uri.parse(facebookUrl));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Caches a like row's three child views on the row's tag so that recycled rows skip
     * findViewById.
     */
    public final class LikeGiftPackageViewHolder {
        public ImageView iv_status;
        public TextView tv_like_title;
        public TextView tv_like_content;
    }

    /**
     * Only getCount and getView use data. Each row shows a status icon, a title and a rule from
     * mDatasLikeShare.
     */
    private class LikeGiftPackageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public LikeGiftPackageAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mDatasLikeShare.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final AllActivitysBean.DataBean.ChListBean chListBean = mDatasLikeShare.get(position);
            LikeGiftPackageViewHolder holder = null;
            // A null convertView means a new row is inflated and its holder is stored. Otherwise
            // the recycled row's holder is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_like_gift_package, null);
                holder = new LikeGiftPackageViewHolder();
                holder.iv_status = convertView.findViewById(R.id.iv_status);
                holder.tv_like_title = convertView.findViewById(R.id.tv_like_title);
                holder.tv_like_content = convertView.findViewById(R.id.tv_like_content);
                convertView.setTag(holder);
            } else {
                holder = (LikeGiftPackageViewHolder) convertView.getTag();
            }

            // An isOver of 0 shows the undone icon, and any other value shows the completed icon.
            MViewUtils.setViewBackground(holder.iv_status, chListBean.getIsOver() == 0 ? R.mipmap.iv_undone : R.mipmap.iv_completed);
            MViewUtils.setText(holder.tv_like_title, chListBean.getTitle());
            MViewUtils.setText(holder.tv_like_content, chListBean.getRule());
            return convertView;
        }
    }

    /**
     * Caches an invite row's title, rule text and button.
     */
    public final class InvitationPackageViewHolder {
        public TextView tv_invitation_title;
        public TextView tv_invitation_content;
        public TextView btn_invitation;
    }

    /**
     * Binds the mDatasInvitation tiers. It reads praiseNumInvitation at bind time, so
     * notifyDataSetChanged after a server update recolors the buttons.
     */
    private class InvitationPackageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public InvitationPackageAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mDatasInvitation.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final AllActivitysBean.DataBean.ChListBean chListBean = mDatasInvitation.get(position);
            InvitationPackageViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_invitation_package, null);
                holder = new InvitationPackageViewHolder();
                holder.tv_invitation_title = convertView.findViewById(R.id.tv_invitation_title);
                holder.tv_invitation_content = convertView.findViewById(R.id.tv_invitation_content);
                holder.btn_invitation = convertView.findViewById(R.id.btn_invitation);
                convertView.setTag(holder);
            } else {
                holder = (InvitationPackageViewHolder) convertView.getTag();
            }
            // The button is blue while this tier needs more than the current count, and gray once
            // the count is reached. With a need of 5, a count of 3 gives blue, and a count of 5 or
            // more gives gray.
            MViewUtils.setViewBackground(holder.btn_invitation, chListBean.getNeedPnum() > praiseNumInvitation ? R.drawable.shape_solid_4_blue : R.drawable.shape_solid_4_gray);
            MViewUtils.setText(holder.tv_invitation_title, chListBean.getTitle());
            MViewUtils.setText(holder.tv_invitation_content, chListBean.getRule());
            // The listener is attached again on every bind. Every tier's button opens the same
            // game request dialog.
            holder.btn_invitation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickRequestButton();
                }
            });
            return convertView;
        }
    }

    // 切换栏目：type 为活动类型，tab 为选中的栏目位置
    private void isTypeVisi(int type, int tab) {
        // The selected tab gets the blue background and white text, and the other two get gray
        // with dark text.
        MViewUtils.setTextBackground(rl_left, (tab == 1) ? R.color.color_188FFF : R.color.color_E0E0E0);
        MViewUtils.setTextBackground(rl_mid, (tab == 2) ? R.color.color_188FFF : R.color.color_E0E0E0);
        MViewUtils.setTextBackground(rl_right, (tab == 3) ? R.color.color_188FFF : R.color.color_E0E0E0);

        // A type outside 1 to 3 hides all three panels.
        MViewUtils.setVisibi(rl_bottom_like, type == 1);
        MViewUtils.setVisibi(rl_bottom_share_package, type == 2);
        MViewUtils.setVisibi(rl_bottom_invitation_package, type == 3);

        MViewUtils.setTextColorRes(tv_left, (tab == 1) ? R.color.color_white : R.color.color_222222);
        MViewUtils.setTextColorRes(tv_mid, (tab == 2) ? R.color.color_white : R.color.color_222222);
        MViewUtils.setTextColorRes(tv_right, (tab == 3) ? R.color.color_white : R.color.color_222222);
    }

    // 设置感叹号
    private void setExclamationMark(int type) {
        // For each tab whose activity matches the type, the badge follows whether work is left.
        // For type 1, that means the last like item has isOver 0. For type 2, the share item is
        // still open. For type 3, the count is below the target. With need 5 and count 5, the type
        // 3 badge turns off.
        for (int i = 0; i < facebookExclamationMarkBeans.size(); i++) {
            if (facebookExclamationMarkBeans.get(i).getType() == type) {
                if (type == 1) {
                    if (mDatasLikeShare.size() > 0) {
                        MViewUtils.isVisOrInVis(facebookExclamationMarkBeans.get(i).getImageView(), mDatasLikeShare.get(mDatasLikeShare.size() - 1).getIsOver() == 0);
                    }
                } else if (type == 2) {
                    if (shareChListBean != null) {
                        MViewUtils.isVisOrInVis(facebookExclamationMarkBeans.get(i).getImageView(), shareChListBean.getIsOver() == 0);
                    }
                } else if (type == 3) {
                    MViewUtils.isVisOrInVis(facebookExclamationMarkBeans.get(i).getImageView(), praiseNumInvitation < needNumInvitation);
                }
            }
        }
    }

    /**
     * Attaches the like list adapter with no dividers between rows.
     */
    private void setLikeGiftPackage() {
        lv_like_gift_package = findViewById(R.id.lv_like_gift_package);
        likeGiftPackageAdapter = new LikeGiftPackageAdapter(this);
        lv_like_gift_package.setAdapter(likeGiftPackageAdapter);
        lv_like_gift_package.setDividerHeight(0);
    }

    /**
     * Attaches the invite list adapter with no dividers between rows.
     */
    private void setInvitationPackage() {
        lv_invitation_package = findViewById(R.id.lv_invitation_package);
        invitationPackageAdapter = new InvitationPackageAdapter(this);
        lv_invitation_package.setAdapter(invitationPackageAdapter);
        lv_invitation_package.setDividerHeight(0);
    }

    /**
     * Both are created in goFb. onClickRequestButton shows the dialog, and onActivityResult
     * forwards results through the callback manager.
     */
    private GameRequestDialog requestDialog;
    private CallbackManager callbackManager;

    private int needNumInvitation;  //需要邀请好友数量（邀友有奖）
    private int praiseNumInvitation; //好友邀请成功好友数量（邀友有奖）

    /**
     * heightPixels holds the display's long side and widthPixels its short side, as set in init.
     */
    private int heightPixels;
    private int widthPixels;

    // 初始化 Facebook
    private void goFb() {
        // The SDK is initialized before the callback manager and the dialog are created from it.
        FacebookSdk.sdkInitialize(mContext);

        callbackManager = CallbackManager.Factory.create();
        requestDialog = new GameRequestDialog(this);
        // The callback manager routes the dialog's result to this callback once onActivityResult
        // passes it on.
        requestDialog.registerCallback(callbackManager,
                new FacebookCallback<GameRequestDialog.Result>() {
                    @Override
                    public void onSuccess(GameRequestDialog.Result result) {
                        MLog.e(result.getRequestId() + "id:" + result.getRequestRecipients().toString());
                        // The invite is always reported against the first invite tier's id,
                        // whichever tier was tapped.
                        requestParams.put("activityId", String.valueOf(mDatasInvitation.get(0).getId()));
                        if (result.getRequestRecipients() != null && result.getRequestRecipients().size() > 0) {
                            String invitations = "";
                            // Recipients are joined with commas, up to the last tier's required
                            // count. If the last tier needs 5 and 7 friends come back, only the
                            // first 5 are sent, as "a,b,c,d,e". If 3 come back, all 3 are sent.
                            if (result.getRequestRecipients().size() >= mDatasInvitation.get(mDatasInvitation.size() - 1).getNeedPnum()) {
                                for (int i = 0; i < mDatasInvitation.get(mDatasInvitation.size() - 1).getNeedPnum(); i++) {
                                    if (i == 0) {
                                        invitations += result.getRequestRecipients().get(i);
                                    } else {
                                        invitations += "," + result.getRequestRecipients().get(i);
                                    }
                                }
                            } else {
                                for (int i = 0; i < result.getRequestRecipients().size(); i++) {
                                    if (i == 0) {
                                        invitations += result.getRequestRecipients().get(i);
                                    } else {
                                        invitations += "," + result.getRequestRecipients().get(i);
                                    }
                                }
                            }
                            requestParams.put("invitations", invitations);
                        }
                        // The server is called even when no recipient came back. In that case
                        // invitations keeps whatever value requestParams already held.
                        toInvitation(requestParams);
                    }

                    // Cancelling or failing sends nothing to the server and leaves counts
                    // unchanged.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                    }
                });
    }

    /**
     * Builds a request with a fixed title and message. The Facebook dialog lets the user pick the
     * recipients.
     */
    private void onClickRequestButton() {
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage("Come play this level with me")
                .setTitle("一起游戏")
                .build();
        requestDialog.show(content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Google login request code belongs to the plugin wrapper. Every other code is treated
        // as a Facebook SDK result, including the game request dialog.
        if (requestCode == GoogleUtils.RC_SIGN_LOGIN) {
            SPluginWrapper.onActivityResult(requestCode, resultCode, data);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void toShare(Map<String, String> map) {
        // The post uses the application context, not this activity.
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "activity/toShare", true, map, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
            @Override
            public void onSuccess(HttpBaseBean entity, String msg) {
                // On code 0 the share item is marked done locally, which hides the type 2 badge.
                // The server message is then shown, or an empty toast if it has none.
                if (entity.getCode() == 0) {
                    if (shareChListBean != null) {
                        shareChListBean.setIsOver(1);
                    }
                    setExclamationMark(2);
                    MyToast.showMessage((entity != null && !MStringUtils.isNullOrEmpty(entity.getMsg())) ? entity.getMsg() : "");
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    private void toInvitation(Map<String, String> map) {
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), InvitationNumBean.class,
                "activity/toInvitation", true, map, new PackOkHttpUtils.HttpCallBackListener<InvitationNumBean>() {
                    @Override
                    public void onSuccess(InvitationNumBean entity, String msg) {
                        if (entity.getCode() == 0) {
                            // The server's count replaces the local one. The adapter then rebinds
                            // the button colors, and setProgress updates the bar, the text and the
                            // type 3 badge.
                            praiseNumInvitation = entity.getNum();
                            MyToast.showMessage((entity != null && !MStringUtils.isNullOrEmpty(entity.getMsg())) ? entity.getMsg() : "");
                            invitationPackageAdapter.notifyDataSetChanged();
                            setProgress();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
    }

    /**
     * With need 5 and count 7, the bar max is 5 and its progress is clamped to 5, while the text
     * still shows 7/5 between the two string resources. A need of 0 shows a full bar and 0/0.
     */
    private void setProgress() {
        MLog.e(praiseNumInvitation + "/" + needNumInvitation);
        setExclamationMark(3);
        if (needNumInvitation > 0) {
            progressBar.setMax(needNumInvitation);
            int pro = 0;
            // A count of 0 leaves the progress at 0. Any other count is capped at the target.
            if (praiseNumInvitation != 0) {
                pro = praiseNumInvitation >= needNumInvitation ? needNumInvitation : praiseNumInvitation;
            }
            progressBar.setProgress(pro);
            MViewUtils.setText(tv_progress_number, MyApp.getStr(R.string.str_progress_left)
                    + praiseNumInvitation + "/" + needNumInvitation + MyApp.getStr(R.string.str_progress_right));
        } else {
            progressBar.setMax(1);
            progressBar.setProgress(1);
            MViewUtils.setText(tv_progress_number, MyApp.getStr(R.string.str_progress_left)
                    + "0" + "/" + "0" + MyApp.getStr(R.string.str_progress_right));
        }
    }

    /**
     * Sizes the dialog for the orientation in effect at startup. Later changes go through
     * onConfigurationChanged.
     */
    private void isOri() {
        int mOrientation = getResources().getConfiguration().orientation;
        boolean isLandscape = mOrientation == Configuration.ORIENTATION_LANDSCAPE;
        setLayoutSize(isLandscape);
    }

    // 设置弹窗宽高
    private void setLayoutSize(boolean isLandscape) {
        // The cast requires rl_screen's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_screen.getLayoutParams();

        int width = 0;
        int height = 0;

        MLog.e(isLandscape + "");

        // Landscape uses 60% of the long side and keeps a 900:530 ratio, so a long side of 1920
        // gives width 1152 and height 678. Portrait uses 90% of the short side with a 900:600
        // ratio, so 1080 gives 972 by 648.
        if (isLandscape) {
            width = (int) (heightPixels * 0.6);
            height = (int) (530 * ((double) width / 900));
        } else {
            width = (int) (widthPixels * 0.9);
            height = (int) (600 * ((double) width / 900));
        }

        layoutParams.width = width;
        layoutParams.height = height;
        MLog.e(width + ":" + height);
        rl_screen.setLayoutParams(layoutParams);
    }
}
