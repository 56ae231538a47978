/*
 * Checks whether one fixed package is installed by asking the package manager for its info.
 */
package com.fenteria.fenteria.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckApkExist {

    /**
     * Whether the Facebook app (com.facebook.katana) is installed.
     */
    public static boolean checkFacebookExist(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
