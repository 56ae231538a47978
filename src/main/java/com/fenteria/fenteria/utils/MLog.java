package com.fenteria.fenteria.utils;

import android.util.Log;

/**
 * The SDK's log: everything goes to Log.e, tag "MLog" unless one is given.
 */
public class MLog {

    public static void e(String msg) {
        Log.e("MLog", String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
