/*
 * Two helpers: today's date as a string, and a fixed set of WebView settings.
 */
package com.fenteria.fenteria.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MOtherUtils {

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        // Locale.US keeps Western digits whatever the device locale; the date follows the default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static void setWebViewSetting(WebView webView) {
        if (webView == null) return;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
