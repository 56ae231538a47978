package com.garvadex.start;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.fenteria.fenteria.activity.LoginActivity;
import com.fenteria.fenteria.utils.SPUtils;
import com.fenteria.server.SdkServer;
import com.garvadex.sdk.SdkHelper;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric plays Android and the game's Lua scripts. It starts the SDK server
 * replacement, creates the game screen from the manifest, grants the permissions as a user taps
 * Allow, lets the SDK init run, calls SdkHelper.login() as the game does at start and saves the
 * screen the SDK opens to target/start.png. The SDK's log lines (Lua calls included) go to stdout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        SdkServer server = SdkServer.start();
        try {
            // As a former run would have stored it: the push token report at app start uses it.
            SPUtils.putString("http_url", server.baseUrl());
            SPUtils.putString("rich_configUrl", server.configUrl());
            Application app = RuntimeEnvironment.getApplication();
            AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();

            ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
            if (request != null) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            waitForInit();

            SdkHelper.login();
            Intent next = shadowOf(app).getNextStartedActivity();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            View screen = login.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 720, 1280);
            screen.draw(new android.graphics.Canvas(bitmap));
            File out = new File("target/start.png");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("Start: " + login.getClass().getSimpleName() + " shown, saved " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Idles the main looper until the SDK reports its init result (callback 1 or 2), or 15 seconds pass. */
    private static void waitForInit() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg.startsWith("msg:初始化")) {
                    return;
                }
            }
            Thread.sleep(20);
        }
    }
}
