/*
 * Runs the runtime permission flow for the game activity and calls a stored Notifier once every
 * permission in the current list is granted. init, or the two-argument tryRequestPermissions,
 * stores the activity, callback and list in static fields. The activity's permission-result and
 * activity-result callbacks are forwarded here, and they re-check the stored list, so the flow
 * repeats until the list is granted.
 */
package com.garvadex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;

public class PermissionMgr {


    public static String Tag = "SdkHelper";

    /**
     * Holds the list that the result handlers and the decline buttons retry. init sets it to
     * requestPermissions, and the two-argument overload sets it to the caller's list.
     */
    public static List<String> TmpRequestPermissions;



    public interface Notifier {
        void onSuccess();
    }

    public static List<String> requestPermissions = new ArrayList<>(Arrays.asList(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE

            ));




    /**
     * Set by init and used for the checks, requests and settings launches, so init must run first.
     */
    public static AppActivity appActivity = null;

    /**
     * Below API 23 (M) every permission counts as granted. The overlay permission is checked with
     * Settings.canDrawOverlays rather than checkSelfPermission, and any exception yields false.
     */
    public static boolean ckPer(String p) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return true;
        }
        boolean ret = false;
        try {
            if (p.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                ret = Settings.canDrawOverlays(appActivity);
            } else {
                ret = ContextCompat.checkSelfPermission(appActivity, p) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }


    public static String permissionsDesc = "游戏需要设备信息及存储权限，请前往设置开启！";
    public static String permissionsDesc3 = "游戏需要悬浮窗权限，请前往设置开启！";
    /**
     * Request code for both settings screens; onActivityResult re-checks only for this code.
     */
    public static int permissionCode = 95270;

    /**
     * The positive button opens this app's details page in system settings, which returns through
     * onActivityResult. The negative button retries the stored list directly.
     */
    public static void gotoSeting(){

        new AlertDialog.Builder((Activity)Cocos2dxActivity.getContext()).setTitle("需要权限")
                .setMessage(permissionsDesc)
                .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent localIntent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        localIntent.setData(Uri.fromParts("package", appActivity.getPackageName(), null));
                        appActivity.startActivityForResult(localIntent, permissionCode);
                    }
                }).setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                tryRequestPermissions(TmpRequestPermissions);
            }
        }).show();
    }

    /**
     * Collects the permissions that are not yet granted and fires the Notifier if none are
     * missing. A missing overlay permission shows its own dialog and returns at once, so the rest
     * of the list is not requested in that pass. For example, with READ_PHONE_STATE granted and
     * WRITE_EXTERNAL_STORAGE denied, only WRITE_EXTERNAL_STORAGE is requested.
     */
    public static void tryRequestPermissions(List<String> p) {


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tmpNot.onSuccess();
            return;
        }

        boolean p_ok = true;
        List<String> p_to_req = new ArrayList<>();
        for (String permission : p) {
            if (!ckPer(permission)) {
                p_ok = false;
                try {
                    if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                        new AlertDialog.Builder((Activity) Cocos2dxActivity.getContext()).setTitle("需要权限")
                                .setMessage(permissionsDesc3)
                                .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + appActivity.getPackageName()));
                                        appActivity.startActivityForResult(intent, permissionCode);
                                    }
                                }).setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                tryRequestPermissions(TmpRequestPermissions);
                            }
                        }).show();

                        return;
                    }
                    p_to_req.add(permission);
                }catch (Exception e){
                    // If building or showing the dialog throws, the settings prompt is shown
                    // instead.
                    gotoSeting();
                }


            }
        }

        if (p_ok) {
            tmpNot.onSuccess();
        } else {
            // The system request uses code 1. Its result reaches onRequestPermissionsResult, which
            // does not look at the code.
            if (p_to_req.size() > 0) {
                ActivityCompat.requestPermissions(
                        appActivity,
                        p_to_req.toArray(new String[p_to_req.size()]),
                        1);
            }
        }
    }

    /**
     * Replaced by each init or two-argument call, so only the latest caller is notified.
     */
    public static Notifier tmpNot;

    public static void init(AppActivity ctx, Notifier n) {

        appActivity = ctx;
        tmpNot = n;

        TmpRequestPermissions = requestPermissions;

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            Log.d(Tag, "permission ok.");
            tmpNot.onSuccess();
            return;
        }


        // 运行时权限检查
        tryRequestPermissions(requestPermissions);
    }


    /**
     * Runs the same flow for another list and callback, and later result callbacks retry this
     * list.
     */
    public static void tryRequestPermissions(List<String> p, Notifier n) {
        tmpNot = n;
        TmpRequestPermissions = p;
        tryRequestPermissions(TmpRequestPermissions);

    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            // only the first result decides whether to continue or send the user to settings
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                tryRequestPermissions(TmpRequestPermissions);
            } else {
                gotoSeting();
            }
        }

    }

    /**
     * The user may have changed permissions on the settings screen, so the stored list is checked
     * again.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){

        if(requestCode==permissionCode){

            tryRequestPermissions(TmpRequestPermissions);

        }

    }

}
