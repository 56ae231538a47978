/*
 * Tests the permission gate at game start: on setup the game screen requests PermissionMgr's list
 * of permissions. A grant leads to the "msg:初始化成功回调" log from MainActivity and a sys/init request
 * to the server. A refusal shows a dialog titled "需要权限". Its negative button requests the
 * permissions again, and its positive button opens the app's details settings for result under
 * PermissionMgr.permissionCode. Coming back from settings re-checks the permissions, and once they
 * are granted the start continues to the same log.
 */
package com.garvadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fenteria.fenteria.SdkTest;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameStartTest extends SdkTest {

    @Test
    public void grantContinuesStartWithSdkInit() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(PermissionMgr.requestPermissions, Arrays.asList(request.requestedPermissions));

        // Granting in the shadow application first means any permission check run from the
        // callback sees the same state as the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                results(request, PackageManager.PERMISSION_GRANTED));
        awaitInitSuccess();
        assertTrue(server.requests().contains("sys/init"));
    }

    @Test
    public void refusalShowsSettingsDialogAndReturnFromSettingsReChecks() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();

        // "残忍拒绝" asks again
        AlertDialog dialog = refuse(game, request);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest again = shadowOf(game).getLastRequestedPermission();
        // A new request object shows the permissions were asked for again, not the first request
        // read twice.
        assertNotSame(request, again);

        // "前往设置" opens the app's settings screen for result
        dialog = refuse(game, again);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(game).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:" + game.getPackageName(), settings.intent.getDataString());
        assertEquals(PermissionMgr.permissionCode, settings.requestCode);

        // the user allows them there and comes back: the re-check continues the start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The permissions are granted before the return, and the result code is RESULT_CANCELED,
        // so the start continues without a successful result code from settings.
        shadowOf(game).receiveResult(settings.intent, Activity.RESULT_CANCELED, new Intent());
        awaitInitSuccess();
    }

    /**
     * Denies every requested permission and asserts that the refusal dialog is showing with its
     * title before handing it back.
     */
    private static AlertDialog refuse(AppActivity game, ShadowActivity.PermissionsRequest request) {
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                results(request, PackageManager.PERMISSION_DENIED));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("需要权限", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /**
     * One result per requested permission, all the same; e.g. three permissions denied give {-1,
     * -1, -1}.
     */
    private static int[] results(ShadowActivity.PermissionsRequest request, int result) {
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        return results;
    }

    private static void awaitInitSuccess() {
        await(() -> logged("MainActivity", "msg:初始化成功回调"));
    }
}
