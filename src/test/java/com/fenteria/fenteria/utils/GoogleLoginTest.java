/*
 * Exercises Google sign-in from the login screen, and a sign-in result with no data handed
 * straight to the SDK. The first test fails once on a result without an account. It then signs in,
 * checks that the server stored the Google id and that the reported platform is "2". Finally it
 * logs out and signs in again with the same account, and the stored login name must stay the same.
 * Each attempt opens the screen through SdkHelper.login and answers the recorded sign-in request
 * by hand.
 */
package com.fenteria.fenteria.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.fenteria.fenteria.R;
import com.fenteria.fenteria.SdkTest;
import com.fenteria.fenteria.activity.LoginActivity;
import com.garvadex.sdk.SdkHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoogleLoginTest extends SdkTest {

    @Test
    public void googleLoginFromLoginScreenGivesPlatform2AndSameAccountAgain() {
        startGameAllowed();

        // no account in the result -> login failed, the screen stays
        LoginActivity login = openLoginScreen();
        signIn(login, new Intent());
        await(() -> luaCalls().contains("sdk_login_failed[]"));
        assertFalse(login.isFinishing());

        signIn(login, account());
        await(() -> luaCalls().stream().anyMatch(c -> c.startsWith("sdk_login_ok")));
        String name = SPUtils.getString("loginName");
        assertEquals("g-1", server.account(name).googleId);
        assertEquals("sdk_login_ok" + Arrays.asList(name, SPUtils.getToken(), SPUtils.getString("userId"), "2"),
                luaCalls().get(luaCalls().size() - 1));
        assertTrue(login.isFinishing());

        // The logout is awaited before the second sign-in, so that sign-in starts with no session.
        SdkHelper.logout();
        await(() -> luaCalls().contains("sdk_logout[]"));
        signIn(openLoginScreen(), account());
        // Counting two ok reports waits for the second login rather than matching the one already
        // recorded.
        await(() -> luaCalls().stream().filter(c -> c.startsWith("sdk_login_ok")).count() == 2);
        assertEquals(name, SPUtils.getString("loginName"));
        assertEquals("2", SPUtils.getString("type"));
    }

    @Test
    public void signInResultWithoutDataGives46() {
        // Calls the SDK's result handler directly with null data and no screen open; the codes
        // recorded must be exactly [46].
        SdkHelper.onActivityResult(GoogleUtils.RC_SIGN_LOGIN, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(46), codes);
    }

    private static LoginActivity openLoginScreen() {
        SdkHelper.login();
        LoginActivity login = next(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.sign_checkbox)).setChecked(true);
        return login;
    }

    /** Presses the Google button and hands back the sign-in screen's result. */
    private static void signIn(LoginActivity login, Intent result) {
        click(login, R.id.btn_login_google);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, started.intent.getAction());
        assertEquals(GoogleUtils.RC_SIGN_LOGIN, started.requestCode);
        // The result code is always RESULT_OK here, so success or failure rests only on the
        // intent's extras.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    private static Intent account() {
        // Both sign-ins use the same id "g-1", so the second can be matched to the account the
        // first created.
        return new Intent().putExtra("id", "g-1").putExtra("email", "g1@example.com").putExtra("idToken", "tok-g1");
    }
}
