/*
 * Covers SDK init, login with and without a held session, logout and account change, all against
 * the test server. A game screen is built before each test to serve as the top activity the SDK
 * opens its screens from. The login screen is checked by popping the next started intent rather
 * than by building it. Session state is checked on both sides: the server account's token and the
 * locally stored login name and token.
 */
package com.garvadex.sdk;

import android.content.Intent;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.SdkTest;
import com.fenteria.fenteria.activity.LoginActivity;
import com.fenteria.fenteria.entity.HttpBaseBean;
import com.fenteria.fenteria.http.PackOkHttpUtils;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.utils.SPUtils;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SdkInitLoginTest extends SdkTest {

    @Before
    public void openGame() {
        // The game screen: the tracked top activity the SDK opens its screens from (its permission request aside).
        Robolectric.buildActivity(AppActivity.class).setup();
        // Clears whatever setup started, so the next popped intent is one caused by the test's own
        // calls.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Posts straight to the server with empty callbacks, so a session can be ended there without
     * going through SdkHelper.
     */
    static void post(String path, Class<? extends HttpBaseBean> type, Map<String, String> params) {
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), type, path, false, params, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
            @Override
            public void onSuccess(HttpBaseBean bean, String response) {
            }

            @Override
            public void onError(String flag) {
            }
        });
    }


    /** The login screen was asked for (not built: once shown, it is the top and is not asked for again). */
    private static void assertLoginScreenAsked() {
        // getNextStartedActivity removes the intent it returns, so each check consumes one start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void initStoresBaseAndProtocolElseFails() {
        // A stale base address stored before init must be replaced by the test server's; the
        // second run points the config address elsewhere and init must fail.
        SPUtils.putString("http_url", "http://127.0.0.1:9/");
        SdkHelper.onInitSDK();
        await(() -> logged("MainActivity", "msg:初始化成功回调"));
        assertEquals(server.baseUrl(), SPUtils.getString("http_url"));
        assertTrue(SPUtils.getString("protocolUrl").startsWith(server.baseUrl()));

        SPUtils.putString("rich_configUrl", "http://127.0.0.1:9/init.json");
        SPUtils.putString("http_url", "http://127.0.0.1:9/");
        SdkHelper.onInitSDK();
        await(() -> logged("MainActivity", "msg:初始化失败回调"));
    }

    /** The session token reaches the game, and no log but the engine stand-in's. */
    private static void assertTokenNotLogged(String token) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The log message doubles as the failure message, so a leak shows the offending line;
            // only the Cocos2dxLuaJavaBridge tag may carry the token.
            assertTrue(item.msg, item.tag.equals("Cocos2dxLuaJavaBridge") || !item.msg.contains(token));
        }
    }

    @Test
    public void loginReportsHeldSessionElseOpensLoginScreen() {
        SdkHelper.onInitSDK();
        SdkHelper.login();
        assertLoginScreenAsked();

        logIn("player1");
        String token = SPUtils.getToken();
        assertTokenNotLogged(token);
        ShadowLog.clear();
        // With a session held on both sides, login reports at once with "0" as last value instead
        // of opening the screen.
        SdkHelper.login();
        await(() -> !luaCalls().isEmpty());
        assertEquals("sdk_login_ok[player1, " + token + ", " + server.account("player1").userId + ", 0]", luaCalls().get(0));
        assertTokenNotLogged(token);

        Map<String, String> out = new HashMap<>();
        out.put("loginName", "player1");
        post("user/loginOut", HttpBaseBean.class, out);
        // The session is ended on the server alone; the next login must open the login screen and
        // report nothing, so the call count stays at 1.
        await(() -> server.account("player1").token == null);
        SdkHelper.login();
        // peekNextStartedActivity leaves the intent in place, so the assert below can still pop
        // it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertLoginScreenAsked();
        assertEquals(1, luaCalls().size());
    }

    @Test
    public void logoutAndChangeAccountEndTheSession() {
        SdkHelper.onInitSDK();
        logIn("player1");
        SdkHelper.logout();
        await(() -> luaCalls().contains("sdk_logout[]"));
        assertNull(server.account("player1").token);
        assertEquals("", SPUtils.getString("loginName"));
        assertEquals("", SPUtils.getToken());

        logIn("player2");
        SPUtils.remove("accountList"); // with no stored account, switching goes to the login screen
        FenteRiaSDKPlatform.getInstance().changeAccount();
        // Switching must end the server session and clear the stored login name before the login
        // screen is started.
        await(() -> server.account("player2").token == null && SPUtils.getString("loginName").isEmpty());
        next(LoginActivity.class);
    }
}
