// Stand-in for the TalkingData game analytics SDK's TalkingDataGA (the real SDK is not available here):
// logs each call (tag "TalkingDataGA"), e.g. "onEvent level_up {lv=7}"; the device id is a UUID kept
// for the process.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {
    private static final String TAG = "TalkingDataGA";
    private static final String deviceId = UUID.randomUUID().toString().replace("-", "");

    public static void init(Context context, String appId, String channelId) {
        Log.i(TAG, "init " + appId + " " + channelId);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + (activity != null ? activity.getClass().getSimpleName() : null));
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + (activity != null ? activity.getClass().getSimpleName() : null));
    }

    public static String getDeviceId(Context context) {
        return deviceId;
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        Log.i(TAG, "onEvent " + eventId + " " + eventData);
    }
}
