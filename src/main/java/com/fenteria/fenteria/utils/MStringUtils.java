/*
 * Null-tolerant string checks and replacement.
 */
package com.fenteria.fenteria.utils;

public class MStringUtils {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * For resource ids: 0 is no resource.
     */
    public static boolean isNullOrEmpty(int id) {
        return id == 0;
    }

    public static String replace(String src, String a, String b) {
        // Any null argument returns src unchanged; otherwise every literal occurrence of a becomes
        // b.
        if (src == null || a == null || b == null) return src;
        return src.replace(a, b);
    }
}
