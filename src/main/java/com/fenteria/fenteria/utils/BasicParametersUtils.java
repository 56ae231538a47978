package com.fenteria.fenteria.utils;

/**
 * Keys of the outside services. Fill in the real values for a release build.
 */
public class BasicParametersUtils {

    /** AppsFlyer dev key (placeholder). */
    public static String AppsFlyerId = "YOUR_APPSFLYER_DEV_KEY";

    /** Bugly app id; empty keeps crash reporting off. */
    public static String BuglyId = "";
}
