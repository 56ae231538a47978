/*
 * Drives the Facebook path of the login screen under Robolectric. It opens the screen through
 * SdkHelper.login, presses the Facebook button and hands the recorded login request a result by
 * hand. A cancelled result must report sdk_login_failed and keep the screen open. A result
 * carrying a token and a user id must tie that id to the server account and send the token to
 * user/fbLogin. It must then report sdk_login_ok ending in "1" and finish the screen.
 */
package com.fenteria.fenteria.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.facebook.login.LoginManager;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.SdkTest;
import com.fenteria.fenteria.activity.LoginActivity;
import com.garvadex.sdk.SdkHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FacebookLoginTest extends SdkTest {

    @Test
    public void facebookLoginFromLoginScreenGivesPlatform1AndCancelFails() {
        startGameAllowed();
        SdkHelper.login();
        LoginActivity login = next(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.sign_checkbox)).setChecked(true);

        // The same screen is reused for the second attempt, so the cancel must leave it open.
        logIn(login, Activity.RESULT_CANCELED, null);
        await(() -> luaCalls().contains("sdk_login_failed[]"));
        assertFalse(login.isFinishing());

        logIn(login, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token").putExtra("user_id", "f-1"));
        await(() -> luaCalls().stream().anyMatch(c -> c.startsWith("sdk_login_ok")));
        String name = SPUtils.getString("loginName");
        assertEquals("f-1", server.account(name).fbId);
        assertEquals("fb-token", server.lastParams("user/fbLogin").get("accessToken"));
        // List.toString gives e.g. "sdk_login_ok[name, token, userId, 1]", which the last recorded
        // call must match exactly.
        assertEquals("sdk_login_ok" + Arrays.asList(name, SPUtils.getToken(), SPUtils.getString("userId"), "1"),
                luaCalls().get(luaCalls().size() - 1));
        assertTrue(login.isFinishing());
    }

    /** Presses the Facebook button and hands back the Facebook login screen's result. */
    private static void logIn(LoginActivity login, int resultCode, Intent result) {
        click(login, R.id.btn_login_facebook);
        // Robolectric records the start instead of launching anything, so the request is taken
        // from the shadow and its action and request code are checked before it is answered.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, started.intent.getAction());
        assertEquals(LoginManager.REQUEST_CODE, started.requestCode);
        // receiveResult routes the answer back through the activity's onActivityResult with the
        // recorded request code.
        shadowOf(login).receiveResult(started.intent, resultCode, result);
    }
}
