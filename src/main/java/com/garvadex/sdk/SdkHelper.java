/*
 * Static bridge between the Cocos2d-x Lua game activity and FenteRiaSDKPlatform. The activity
 * passes itself to onCreate and forwards lifecycle events and activity results, and those that do
 * anything go to SPluginWrapper. onInitSDK registers one listener that logs each SDK result code
 * and relays login, pay and logout outcomes to Lua through ReflectionHelper, then initialises the
 * platform. The remaining methods take JSON strings from the game, copy selected fields into
 * string maps under the SDK's key names, and call the matching platform method. onCreate has to
 * run first because onDestroy and pay use the activity it stores.
 */
package com.garvadex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.garvadex.ReflectionHelper;
import com.fenteria.fenteria.richsdk.FenteRiaSDKAction;
import com.fenteria.fenteria.richsdk.FenteRiaSDKListener;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.richsdk.SPluginWrapper;
import com.fenteria.fenteria.utils.MLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkHelper {
    /**
     * Activity stored by onCreate and later passed to SPluginWrapper.onDestroy and doPay; until
     * onCreate runs, this static field is null.
     */
    public static AppActivity appActivity;
    public static void onCreate(AppActivity activity) {
        appActivity = activity;
        try {
            // Reads the signing certificates of a fixed package name and logs each one's SHA-1
            // digest as a Base64 key hash. A missing package or digest algorithm is ignored, so
            // startup continues without the log.
            PackageInfo info = appActivity.getPackageManager().getPackageInfo("com.digging.goddess.gp", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                MLog.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        // Plugin setup runs after the key-hash logging, whether or not that logging succeeded.
        SPluginWrapper.onCreate(appActivity);
    }

    /**
     * This hook and the other empty lifecycle hooks below do nothing; only onCreate, onDestroy and
     * onActivityResult reach SPluginWrapper.
     */
    public static void onStart() {

    }

    public static void onResume() {

    }

    public static void onPause() {

    }

    public static void onStop() {

    }

    public static void onRestart() {

    }

    public static void onDestroy() {
        // Passes the activity stored by onCreate, not whatever activity is current at destroy
        // time.
        SPluginWrapper.onDestroy(appActivity);
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result unchanged, whatever the request code.
        SPluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    public static void onInitSDK() {
        // The listener is set before init is called, so it is already in place for any result that
        // init reports.
        FenteRiaSDKPlatform.getInstance().setListener(new FenteRiaSDKListener() {
            @Override
            public void onCallBack(int resultCode, Map<String, String> result) {
                // msg only labels the log line; a code with no case leaves it null, and the log
                // then reads "msg:null".
                String msg = null;
                // Only the login, pay and logout cases call into Lua. Init, update, rename,
                // level-up, role-info and binding results only set msg for the log.
                switch (resultCode) {
                    case FenteRiaSDKAction.ACTION_INIT_SUCCESS:
                        msg = "初始化成功回调";
                        break;
                    case FenteRiaSDKAction.ACTION_INIT_FAILURE:
                        msg = "初始化失败回调";
                        break;
                    case FenteRiaSDKAction.ACTION_LOGIN_SUCCESS:
                        msg = "登录成功回调";
                        // Sends loginName, token, userId and platform to Lua's sdk_login_ok as
                        // four separate arguments; a key absent from the map gives null for that
                        // argument.
                        ReflectionHelper.callLua("sdk_login_ok", result.get("loginName"), result.get("token"),
                                result.get("userId"), result.get("platform"));
                        break;
                    case FenteRiaSDKAction.ACTION_LOGIN_FAILURE:
                        msg = "登录失败回调";
                        ReflectionHelper.callLua("sdk_login_failed");
                        break;
                    case FenteRiaSDKAction.ACTION_PAY_SUCCESS:
                        msg = "支付成功回调";
                        ReflectionHelper.callLua("sdk_pay_ok");
                        break;
                    case FenteRiaSDKAction.ACTION_PAY_FAILURE:
                        ReflectionHelper.callLua("sdk_pay_failed");
                        msg = "支付失败回调";
                        break;
                    case FenteRiaSDKAction.ACTION_LOGIN_OUT_SUCCESS:
                        msg = "账号退出成功回调";
                        ReflectionHelper.callLua("sdk_logout");
                        break;
                    case FenteRiaSDKAction.ACTION_LOGIN_OUT_FAILURE:
                        msg = "帐号退出失败回调";
                        ReflectionHelper.callLua("sdk_logout_failed");
                        break;
                    case FenteRiaSDKAction.ACTION_UPDATE_EXIT_GAME:
                        msg = "退出游戏";
                        break;
                    case FenteRiaSDKAction.ACTION_UPDATE_FAILURE:
                        msg = "不需要升級";
                        break;
                    case FenteRiaSDKAction.ACTION_NAMEUPDATE_SUCCESS:
                        msg = "角色名稱修改成功回调";
                        break;
                    case FenteRiaSDKAction.ACTION_NAMEUPDATE_FAILURE:
                        msg = "角色名稱修改失败回调";
                        break;
                    case FenteRiaSDKAction.ACTION_LEVELUPGRADE_SUCCESS:
                        msg = "角色等级升级成功回调";
                        break;
                    case FenteRiaSDKAction.ACTION_LEVELUPGRADE_FAILURE:
                        msg = "角色等级升级失败回调";
                        break;
                    case FenteRiaSDKAction.ACTION_ROLEINFO_SUCCESS:
                        msg = "设置角色信息成功回调";
                        break;
                    case FenteRiaSDKAction.ACTION_ROLEINFO_FAILURE:
                        msg = "设置角色信息失败回调";
                        break;
                    case FenteRiaSDKAction.ACTION_BIND_ACCOUNT_FACEBOOK_SUCCESS:
                        msg = "绑定facebook成功回调";
                        break;
                    case FenteRiaSDKAction.ACTION_BIND_ACCOUNT_FAILURE:
                        msg = "绑定失败回调";
                        break;
                    case FenteRiaSDKAction.ACTION_BIND_ACCOUNT_GOOGLE_SUCCESS:
                        msg = "绑定google成功回调";
                        break;
                    case FenteRiaSDKAction.ACTION_BIND_ACCOUNT_NOT_ALLOWED:
                        msg = "不允许绑定";
                        break;
                    default:
                        break;
                }
                //将回调的msg与标识打印出来，可以查看详细的回调数值。The token stays out of the log.
                Map<String, String> logResult = null;
                // Logs a copy without the token key, so the SDK's own map is left unchanged; a
                // null result is logged as null.
                if (result != null) {
                    logResult = new HashMap<>(result);
                    logResult.remove("token");
                }
                Log.e("MainActivity", "msg:" + msg + "\t result:" + logResult);
            }
        });
        // Both entries go to init as plain strings in the extend map.
        Map<String, String> extend = new HashMap<>();
        extend.put("shortName", "異次元女神");
        extend.put("direction", "0");
        FenteRiaSDKPlatform.getInstance().init(extend);
    }

    public static void login() {
        // The login result codes are handled by the listener registered in onInitSDK, which relays
        // success or failure to Lua.
        FenteRiaSDKPlatform.getInstance().doLogin();
    }

    public static void logout() {
        // Logout outcome codes reach Lua as sdk_logout or sdk_logout_failed through that listener.
        FenteRiaSDKPlatform.getInstance().loginOut();
    }

    public static void bindAccount() {
        // The listener only logs binding outcomes; none of the binding cases call into Lua.
        FenteRiaSDKPlatform.getInstance().bindAccount();
    }

    /**
     * Expects serverIDStr, gameRoleID, serverName, gameRoleName, gameRoleLevelStr, vipLevelStr and
     * partyName. getString turns numeric values into strings but throws when a key is missing. In
     * that case the share is skipped and only a stack trace is printed.
     */
    public static void doShareIntegrated(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            Map<String, String> config = new HashMap<>();
            config.put("zoneId", json.getString("serverIDStr"));
            config.put("roleId", json.getString("gameRoleID"));
            config.put("zoneName", json.getString("serverName"));
            config.put("roleName", json.getString("gameRoleName"));
            config.put("roleLevel", json.getString("gameRoleLevelStr"));
            config.put("roleVipLevel", json.getString("vipLevelStr"));
            config.put("partyName", json.getString("partyName"));
            FenteRiaSDKPlatform.getInstance().doShareIntegrated(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setEvent(String eventId) {
        // Passes the event id to the platform unchanged.
        FenteRiaSDKPlatform.getInstance().setEvent(eventId);
    }

    public static void exit() {
        // Builds the dialog on the current Cocos2d-x context, cast to Activity. Confirming ends
        // the whole process with System.exit(0), while the negative button has a null listener and
        // simply dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity) Cocos2dxActivity.getContext());
        builder.setTitle("退出");
        builder.setMessage("确定退出吗？");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
        builder.setNegativeButton("再玩会", null);
        builder.show();
    }

    /**
     * Checks the flags in the order isCreate, isEntryTown, isLvUp and acts only on the first true
     * one. For example, JSON with isCreate and isLvUp both true reports only a new role.
     * getBoolean throws on a missing flag it reaches, so a later flag may be absent only when an
     * earlier one is true. If all three are false, nothing is sent.
     */
    public static void setGameRoleInfo(String jsonString, boolean isLogin) {
        try {
            JSONObject json = new JSONObject(jsonString);
            if (json.getBoolean("isCreate")) {
                Map<String, String> roleInfo0 = new HashMap<>();
                roleInfo0.put("roleId", json.getString("gameRoleID"));//游戏角色ID
                roleInfo0.put("roleName", json.getString("gameRoleName"));//游戏角色名称
                roleInfo0.put("zoneId", json.getString("serverIDStr"));//游戏区服ID
                roleInfo0.put("zoneName", json.getString("serverName"));//游戏区服名称
                roleInfo0.put("roleLevel", json.getString("gameRoleLevelStr"));//游戏角色等级
                roleInfo0.put("roleVipLevel", json.getString("vipLevelStr"));//游戏角色vip等级
                roleInfo0.put("partyName", json.getString("partyName"));//游戏帮派名称
                roleInfo0.put("balance", json.getString("gameRoleBalanceStr"));//游戏游戏币余额
                roleInfo0.put("isNewRole", "1");//新建角色为1，否则为0
                // The create and enter-town branches send the same eight fields through
                // setRoleInfo and differ only in isNewRole.
                FenteRiaSDKPlatform.getInstance().setRoleInfo(roleInfo0);
            } else if (json.getBoolean("isEntryTown")) {
                //角色信息上报设置，游戏中角色进入登录游戏主城时调用
                Map<String, String> roleInfo1 = new HashMap<>();
                roleInfo1.put("roleId", json.getString("gameRoleID"));//游戏角色ID
                roleInfo1.put("roleName", json.getString("gameRoleName"));//游戏角色名称
                roleInfo1.put("zoneId", json.getString("serverIDStr"));//游戏区服ID
                roleInfo1.put("zoneName", json.getString("serverName"));//游戏区服名称
                roleInfo1.put("roleLevel", json.getString("gameRoleLevelStr"));//游戏角色等级
                roleInfo1.put("roleVipLevel", json.getString("vipLevelStr"));//游戏角色vip等级
                roleInfo1.put("partyName", json.getString("partyName"));//游戏帮派名称
                roleInfo1.put("balance", json.getString("gameRoleBalanceStr"));//游戏游戏币余额
                roleInfo1.put("isNewRole", "0");//新建角色为1，否则为0
                FenteRiaSDKPlatform.getInstance().setRoleInfo(roleInfo1);
            } else if (json.getBoolean("isLvUp")) {
                //角色升级的时候调用
                Map<String, String> roleInfo2 = new HashMap<>();
                // Level-up sends only level, VIP level, role ID and zone ID, and goes through
                // onRoleLevelUpgrade instead of setRoleInfo.
                roleInfo2.put("roleLevel", json.getString("gameRoleLevelStr"));//角色等级
                roleInfo2.put("roleVipLevel", json.getString("vipLevelStr"));//vip等级
                roleInfo2.put("roleId", json.getString("gameRoleID"));//角色ID
                roleInfo2.put("zoneId", json.getString("serverIDStr"));//游戏区服ID
                FenteRiaSDKPlatform.getInstance().onRoleLevelUpgrade(roleInfo2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the role ID from gameRoleID2, not the gameRoleID key the other methods read, and sends
     * it with the zone fields and the new name through onRoleNameUpdate.
     */
    public static void setGameRoleInfonew(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            Map<String, String> roleName = new HashMap<>();
            roleName.put("roleId", json.getString("gameRoleID2"));//角色ID
            roleName.put("zoneId", json.getString("serverIDStr"));//游戏区服ID
            roleName.put("zoneName", json.getString("serverName"));//游戏区服名称
            roleName.put("roleName", json.getString("gameRoleName"));
            FenteRiaSDKPlatform.getInstance().onRoleNameUpdate(roleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames game keys to SDK order keys, for example goodsIDStr to productId and Ext to
     * extendInfo. Any missing key aborts the payment before doPay, with only a stack trace
     * printed, so no pay callback reaches Lua from that path.
     */
    public static void pay(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            Map<String, String> extend = new HashMap<>();
            extend.put("productId", json.getString("goodsIDStr"));
            extend.put("productName", json.getString("goodsName"));
            extend.put("zoneId", json.getString("serverIDStr"));
            extend.put("roleId", json.getString("gameRoleID"));
            extend.put("roleName", json.getString("gameRoleName"));
            extend.put("extendInfo", json.getString("Ext"));
            extend.put("zoneName", json.getString("serverName"));
            extend.put("roleLevel", json.getString("gameRoleLevelStr"));
            extend.put("roleVipLevel", json.getString("vipLevelStr"));
            extend.put("partyName", json.getString("partyName"));
            extend.put("balance", json.getString("gameRoleBalanceStr"));
            FenteRiaSDKPlatform.getInstance().doPay(appActivity, extend);//第一个参数为当前activity
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
