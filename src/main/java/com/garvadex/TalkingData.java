package com.garvadex;

import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkingData {
    private static String Tag = "TalkingData";

    /**
     * bindActivity must run before onResume, onPause or getDeviceId, because each of them passes
     * this field to the SDK.
     */
    private static AppActivity gameActivity;

    public static void  bindActivity(AppActivity ac)
    {
        gameActivity = ac;
    }
    public static void onResume (  )
    {
        TalkingDataGA.onResume(gameActivity);
        Log.d(Tag,"onResume");
    }

    public static void onPause ()
    {
        TalkingDataGA.onPause(gameActivity);
        Log.d(Tag,"onPause");
    }

    /**
     * 获取deviceId
     *
     */
    public static String getDeviceId() {
        return TalkingDataGA.getDeviceId(gameActivity);
    }

    /**
     * Sets the account attributes.
     *
     * @param accountId   the account id
     * @param accountName the account name
     * @param level       the level
     * @param gameServer  the game server
     */
    public static void onAccount(String accountId, String accountName, int level, String gameServer) {
        // This replaces any previously set account, so later level and name updates apply to the
        // newest account ID.
        mAccount = TDGAAccount.setAccount(accountId);
        mAccount.setAccountType(TDGAAccount.AccountType.REGISTERED);
        mAccount.setAccountName(accountName);
        mAccount.setLevel(level);
        mAccount.setGameServer(gameServer);
    }

    /**
     * Only onAccount assigns this field. onSetLevel and onSetAccountName throw
     * NullPointerException if they are called before it.
     */
    private static TDGAAccount mAccount;

    /**
     * Sets level.
     *
     * @param level the level
     */
    public static void onSetLevel(int level) {
        mAccount.setLevel(level);
    }

    /**
     * Sets account name.
     *
     * @param accountName the account name
     */
    public static void onSetAccountName(String accountName) {
        mAccount.setAccountName(accountName);
    }

    /**
     * On charge request.
     *
     * @param orderId      the order id
     * @param iapId        the iap id
     * @param amountCents  the currency amount in cents
     * @param currencyName the currency type
     * @param coinNum      the virtual currency amount
     */
    public static void onChargeRequest(String orderId, String iapId, int amountCents, String currencyName, int coinNum) {
        // Cents are converted to whole currency units using double division to avoid integer
        // truncation, so 1999 becomes 19.99. The payment type is always reported as "allpay".
        TDGAVirtualCurrency.onChargeRequest(orderId, iapId, (amountCents/100.0d), currencyName, coinNum, "allpay");
    }

    /**
     * On charge success.
     *
     * @param orderId the order id
     */
    public static void onChargeSuccess(String orderId) {
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }

    /**
     * On reward.
     *
     * @param coinNum the virtual currency amount
     * @param reason  the reason
     */
    public static void onReward(int coinNum, String reason) {
        TDGAVirtualCurrency.onReward(coinNum, reason);
    }

    /**
     * On purchase.
     *
     * @param item                   the item
     * @param itemNumber             the item number
     * @param priceInVirtualCurrency the price in virtual currency
     */
    public static void onPurchase(String item, int itemNumber, int priceInVirtualCurrency) {
        TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
    }

    /**
     * On use.
     *
     * @param item the item
     * @param itemNumber the item number
     */
    public static void onUse(String item, int itemNumber) {
        TDGAItem.onUse(item, itemNumber);
    }


    /**
     * On begin.
     *
     * @param missionId the mission id
     */
    public static void onBegin(String missionId) {
        TDGAMission.onBegin(missionId);
    }

    /**
     * On completed.
     *
     * @param missionId the mission id
     */
    public static void onCompleted(String missionId) {
        TDGAMission.onCompleted(missionId);
    }

    /**
     * On failed.
     *
     * @param missionId the mission id
     * @param cause     the cause
     */
    public static void onFailed(String missionId, String cause) {
        TDGAMission.onFailed(missionId, cause);
    }

    /**
     * 发送事件
     *
     * @param eventId the event id
     * @param value   the event parameters as a JSON object string
     */
    public static void onEvent(String eventId, String value) {
        // Every value is sent as a string through getString, so {"n":3} is reported as "3" and
        // nested objects become their JSON text. For malformed or null input, the error is logged
        // and no event is sent.
        try {
            JSONObject json = new JSONObject(value);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, json.getString(key));
            }
            TalkingDataGA.onEvent(eventId, map);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Always true. Callers cannot use this to detect whether the SDK is present.
     */
    public static boolean isSupport(){
        return  true;
    }
}
