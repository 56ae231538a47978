package com.fenteria.fenteria;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fenteria.fenteria.activity.MenberAccountActivity;
import com.fenteria.fenteria.entity.LoginBean;
import com.fenteria.fenteria.http.PackOkHttpUtils;
import com.fenteria.fenteria.richsdk.FenteRiaSDKListener;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.utils.MD5Utils;
import com.fenteria.fenteria.utils.MViewUtils;
import com.fenteria.fenteria.utils.SPUtils;
import com.fenteria.server.SdkServer;
import com.garvadex.PermissionMgr;
import com.zhy.http.okhttp.OkHttpUtils;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the SDK server replacement on loopback, the SDK pointed at it, the SDK's
 * callback codes recorded, and helpers that play Android's part (idle the main looper, build the
 * screen the SDK asked Android to open, click past the double-click guard).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected SdkServer server;
    protected final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUpSdk() throws Exception {
        setStatic(FenteRiaSDKPlatform.class, "instance", null);
        server = SdkServer.start();
        SPUtils.putString("rich_configUrl", server.configUrl());
        SPUtils.putString("http_url", server.baseUrl());
        FenteRiaSDKPlatform.getInstance().setListener(new FenteRiaSDKListener() {
            @Override
            public void onCallBack(int action, Map<String, String> map) {
                codes.add(action);
            }
        });
    }

    @After
    public void tearDownSdk() {
        server.stop();
    }

    /** Idles the main looper until the condition holds; fails after 10 seconds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void awaitCode(int code) {
        await(() -> codes.contains(code));
    }

    /** Builds the activity the SDK last asked Android to start. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks as a user does: past MViewUtils' double-click guard. */
    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        try {
            setStatic(MViewUtils.class, "lastClickTime", 0L);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        assertTrue(view.performClick());
    }

    /** Types the account and password into the member account screen. */
    protected static void enter(MenberAccountActivity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.et_account)).setText(account);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
    }

    /** Logs in as the member account screen does: user/platformLogin, then SPUtils.putLoginName. */
    protected void logIn(String name) {
        server.addAccount(name, "secret1");
        Map<String, String> params = new HashMap<>();
        params.put("loginName", name);
        params.put("password", MD5Utils.getMD5Str("secret1"));
        params.put("type", "0");
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), LoginBean.class, "user/platformLogin", false, params, new PackOkHttpUtils.HttpCallBackListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean, String response) {
                SPUtils.putLoginName(bean, "secret1", "0");
            }

            @Override
            public void onError(String flag) {
            }
        });
        await(() -> name.equals(SPUtils.getString("loginName")));
    }

    /** The game starts as a user who allows the permissions sees it: the SDK init has stored protocolUrl. */
    protected static void startGameAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionMgr.requestPermissions.toArray(new String[0]));
        Robolectric.buildActivity(AppActivity.class).setup();
        await(() -> !SPUtils.getString("protocolUrl").isEmpty());
    }

    /** Waits until no HTTP call is in flight: any request sent by then has reached the server. */
    protected static void awaitNoCallInFlight() {
        await(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    /** The messages logged under the tag, oldest first. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Whether a message starting with prefix was logged under the tag. */
    protected static boolean logged(String tag, String prefix) {
        return logs(tag).stream().anyMatch(msg -> msg.startsWith(prefix));
    }

    /** The Lua calls the game received, as the engine stand-in logs them. */
    protected static List<String> luaCalls() {
        return logs("Cocos2dxLuaJavaBridge");
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
