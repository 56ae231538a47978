// Stand-in for the TalkingData game analytics SDK's TDGAItem (the real SDK is not available here): logs
// item purchases and uses (tag "TDGAItem").
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
    private static final String TAG = "TDGAItem";

    public static void onPurchase(String item, int itemNumber, int priceInVirtualCurrency) {
        Log.i(TAG, "onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
    }

    public static void onUse(String item, int itemNumber) {
        Log.i(TAG, "onUse " + item + " " + itemNumber);
    }
}
