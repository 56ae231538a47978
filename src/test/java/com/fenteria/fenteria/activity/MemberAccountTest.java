/*
 * Tests registering and logging in on the member account screen against the test server. submit
 * opens a fresh screen, enters name and password, and taps a button. The tests then check what was
 * saved, what result codes the game received, and whether the screen closed. Reports shadows
 * Bugly's CrashReport and collects every value passed as user data into a static list, so the
 * failure test can look at what a failed request reported. The last test checks that both buttons
 * on the forgotten-password screen lead back to the member screen.
 */
package com.fenteria.fenteria.activity;

import android.content.Context;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.SdkTest;
import com.fenteria.fenteria.utils.MD5Utils;
import com.fenteria.fenteria.utils.SPUtils;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MemberAccountTest extends SdkTest {

    /** What the app hands the crash reporter as user data. */
    @Implements(CrashReport.class)
    public static class Reports {
        /**
         * Static, so it persists across tests in the same sandbox; the test using it clears it
         * first.
         */
        static final List<String> userData = new ArrayList<>();

        @Implementation
        protected static void putUserData(Context context, String key, String value) {
            userData.add(value);
        }
    }

    private static MenberAccountActivity submit(String name, String password, int button) {
        MenberAccountActivity screen = Robolectric.buildActivity(MenberAccountActivity.class).setup().get();
        enter(screen, name, password);
        click(screen, button);
        return screen;
    }

    @Test
    public void registerThenLogInSavesTheSessionAndCloses() {
        MenberAccountActivity screen = submit("player01", "secret1", R.id.btn_member_account_registered);
        // Registering also logs the player in: the game gets result code 3, the screen closes, and
        // name, token and account type 0 are saved.
        awaitCode(3);
        assertTrue(screen.isFinishing());
        assertEquals("player01", SPUtils.getString("loginName"));
        assertEquals(server.account("player01").token, SPUtils.getToken());
        assertEquals("0", SPUtils.getString("type"));
        assertTrue(logged("AppsFlyerLib", "trackEvent Complete Registration"));

        screen = submit("player01", "secret1", R.id.btn_member_account_login);
        await(() -> codes.size() == 2);
        // Logging in with the same account gives a second code 3, so register and login report to
        // the game the same way.
        assertEquals(Collections.nCopies(2, 3), codes);
        assertTrue(screen.isFinishing());
        assertEquals(server.account("player01").token, SPUtils.getToken());
        // The password must not be saved as a plain value anywhere in the preferences file.
        assertFalse(MyApp.getAppContext().getSharedPreferences(SPUtils.FILE_NAME, 0).getAll().containsValue("secret1"));
    }

    @Test
    public void takenNameAndWrongPasswordShowTheServerMessageAndSaveNothing() {
        // The account exists before the attempt, so register gets the server's "already exists"
        // message as a toast and login with a wrong password gets the server's error message.
        server.addAccount("player01", "secret1");
        MenberAccountActivity screen = submit("player01", "other12", R.id.btn_member_account_registered);
        await(() -> "帳號已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        screen = submit("player01", "wrong12", R.id.btn_member_account_login);
        await(() -> "帳號或密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // Neither failure may notify the game or save a name, token or account to the list.
        assertTrue(codes.isEmpty());
        assertEquals("", SPUtils.getString("loginName"));
        assertEquals("", SPUtils.getToken());
        assertTrue(SPUtils.getAccountList().isEmpty());
    }

    @Test
    @Config(shadows = Reports.class, instrumentedPackages = "com.tencent.bugly.crashreport")
    public void failedRequestReportsNeitherTokenNorPassword() {
        Reports.userData.clear();
        // Logging in first leaves a saved token, so the check below can confirm that the failure
        // report leaves it out.
        logIn("player02");
        submit("player02", "wrong12", R.id.btn_member_account_login);
        await(() -> !Reports.userData.isEmpty());
        String reported = Reports.userData.get(0);
        assertTrue(reported, reported.contains("loginName=player02"));
        // The report may name the login account, but must contain neither the saved token nor the
        // MD5 of the password that was sent.
        assertFalse(reported, reported.contains(SPUtils.getToken()) || reported.contains(MD5Utils.getMD5Str("wrong12")));
    }

    @Test
    public void forgottenPasswordButtonsGoBackToTheMemberScreen() {
        // Each round opens a new member screen, goes to the forgotten-password screen, and expects
        // the given button to close it and bring the member screen back.
        for (int button : new int[]{R.id.iv_forget_password_back, R.id.btn_iknow}) {
            click(Robolectric.buildActivity(MenberAccountActivity.class).setup().get(), R.id.ll_forget_password);
            ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);
            click(forget, button);
            assertTrue(forget.isFinishing());
            next(MenberAccountActivity.class);
        }
    }
}
