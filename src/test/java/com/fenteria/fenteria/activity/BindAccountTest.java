/*
 * Tests the account binding flow against the server replacement. A member account logs in on the
 * member account screen, bindAccount opens the bind screen, and the Google or Facebook button
 * opens the confirm screen. The sign-in result is then handed back as the external login screen
 * would return it. The tests check the SDK callback codes (47 Google bound, 45 Facebook bound, 46
 * Facebook id already held by another account, 49 failed check request), the ids the server
 * records, and where cancel and back lead.
 */
package com.fenteria.fenteria.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.SdkTest;
import com.fenteria.fenteria.utils.GoogleUtils;
import com.fenteria.fenteria.utils.SPUtils;
import com.garvadex.sdk.SdkHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindAccountTest extends SdkTest {

    @Test
    public void googleBindGives47AndTheAccountThenCountsAsBound() {
        logInOnScreen("alice1");
        BindConfirmActivity confirm = openConfirm(R.id.iv_bind_google);
        assertTexts(confirm, R.string.str_bind_google, R.string.str_after_binding_google);
        click(confirm, R.id.btn_bind_confirm);
        // The confirm screen must have started the sign-in with RC_SIGN_BIND; the returned intent
        // carries only the id g-1, which the server then stores as alice1's googleId.
        handBack(confirm, GoogleSignIn.ACTION_SIGN_IN, GoogleUtils.RC_SIGN_BIND, new Intent().putExtra("id", "g-1"));
        awaitCode(47);
        assertEquals("g-1", server.account("alice1").googleId);
        assertTrue(confirm.isFinishing());

        // Calling bindAccount again after binding: the test waits for a logged response containing
        // bgFlag false, then expects no started activity, so a bound account gets no bind screen.
        SdkHelper.bindAccount();
        await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("\"bgFlag\":false")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void facebookBindGives45AndAnIdBoundElsewhere46() {
        logInOnScreen("alice1");
        BindConfirmActivity confirm = openConfirm(R.id.iv_bind_facebook);
        assertTexts(confirm, R.string.str_bind_facebook, R.string.str_after_binding_facebook);
        facebookResult(confirm, "f-1");
        awaitCode(45);
        assertEquals("f-1", server.account("alice1").fbId);

        // bob1 tries the Facebook id f-1 that alice1 already holds on the server; the bind is
        // refused with 46 and bob1 keeps no fbId.
        logInOnScreen("bob1");
        facebookResult(openConfirm(R.id.iv_bind_facebook), "f-1");
        awaitCode(46);
        assertNull(server.account("bob1").fbId);
    }

    @Test
    public void checkRequestFailingGives49() {
        // Points the SDK at loopback port 9 instead of the server replacement, so the check
        // request behind bindAccount fails and the SDK must report 49.
        SPUtils.putString("http_url", "http://127.0.0.1:9/");
        SdkHelper.bindAccount();
        awaitCode(49);
    }

    @Test
    public void confirmCancelAndBackReturnToBindScreen() {
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        click(bind, R.id.iv_bind_google);
        BindConfirmActivity confirm = next(BindConfirmActivity.class);
        click(confirm, R.id.btn_bind_cancel);
        // Cancel starts the bind screen again as a new activity and finishes the confirm screen,
        // so next() must find a fresh BindAccountActivity.
        bind = next(BindAccountActivity.class);
        assertTrue(confirm.isFinishing());

        click(bind, R.id.iv_bind_facebook);
        confirm = next(BindConfirmActivity.class);
        // Only a key-down event is sent; back on that event alone must act like cancel.
        confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        next(BindAccountActivity.class);
        assertTrue(confirm.isFinishing());
    }

    /** A member account logged in through the member account screen. */
    private void logInOnScreen(String name) {
        server.addAccount(name, "secret1");
        MenberAccountActivity screen = Robolectric.buildActivity(MenberAccountActivity.class).setup().get();
        enter(screen, name, "secret1");
        click(screen, R.id.btn_member_account_login);
        // The login counts as finished once the screen has stored loginName in SPUtils.
        await(() -> name.equals(SPUtils.getString("loginName")));
    }

    /** bindAccount as the game calls it, then the bind screen's Google or Facebook button. */
    private static BindConfirmActivity openConfirm(int button) {
        SdkHelper.bindAccount();
        // The bind screen starts only after bindAccount's request returns, so the test waits; peek
        // leaves the intent queued for next() to take.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BindAccountActivity bind = next(BindAccountActivity.class);
        click(bind, button);
        return next(BindConfirmActivity.class);
    }

    private static void assertTexts(BindConfirmActivity confirm, int title, int content) {
        assertEquals(confirm.getString(title), ((TextView) confirm.findViewById(R.id.tv_bind_confirm_title)).getText().toString());
        assertEquals(confirm.getString(content), ((TextView) confirm.findViewById(R.id.tv_bind_confirm_content)).getText().toString());
    }

    /** Confirms, then hands back the Facebook login screen's result for that user id. */
    private static void facebookResult(BindConfirmActivity confirm, String userId) {
        click(confirm, R.id.btn_bind_confirm);
        handBack(confirm, LoginManager.ACTION_LOGIN, LoginManager.REQUEST_CODE,
                new Intent().putExtra("access_token", "fb-token").putExtra("user_id", userId));
    }

    /** Plays the sign-in screen the confirm screen started: hands back its result. */
    private static void handBack(Activity screen, String action, int requestCode, Intent result) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        // Empties the queue of started intents, the sign-in one included, so later next() calls
        // and the assertNull after rebinding see only what starts afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // RESULT_OK with the built intent reaches the confirm screen's onActivityResult as if the
        // external sign-in had finished.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, result);
    }
}
