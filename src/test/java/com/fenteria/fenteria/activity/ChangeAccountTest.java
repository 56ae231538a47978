/*
 * Tests changeAccount once two accounts are stored and player01 has changed its password. Logging
 * out clears the token and calls user/loginOut. The change account screen then shows player01, and
 * its dropdown lists both stored accounts and can delete one. Entering the game logs player01 in
 * through user/platformLogin, gives code 3 and stores the server's token.
 */
package com.fenteria.fenteria.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenteria.fenteria.R;
import com.fenteria.fenteria.SdkTest;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangeAccountTest extends SdkTest {

    @Test
    public void changeAccountOffersTheStoredAccountsWithTheirLatestPasswords() {
        logIn("player01");
        logIn("player02");
        // player01 changes its password on the change password screen, then logs in with the new one.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // idToken is set only once the screen's captcha request returns; server.captcha maps it to
        // the expected captcha text.
        await(() -> ReflectionHelpers.getField(change, "idToken") != null);
        ChangePasswordTest.submit(change, server.captcha(ReflectionHelpers.getField(change, "idToken")));
        await(change::isFinishing);
        // Drops the codes from earlier logins so awaitCode(3) below matches only this login.
        codes.clear();
        MenberAccountActivity member = next(MenberAccountActivity.class);
        enter(member, "player01", "newpass1");
        click(member, R.id.btn_member_account_login);
        awaitCode(3);
        assertTrue(member.isFinishing());

        codes.clear();
        // Drops screens queued earlier so next() returns the one that changeAccount starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        FenteRiaSDKPlatform.getInstance().changeAccount();
        await(() -> SPUtils.getToken().isEmpty());
        assertTrue(server.requests().contains("user/loginOut"));
        ChangeAccountActivity screen = next(ChangeAccountActivity.class);
        assertEquals("player01", ((EditText) screen.findViewById(R.id.et_change_account)).getText().toString());

        click(screen, R.id.rl_change_account);
        // An always-true condition still idles the main looper once, which lets the popup show.
        await(() -> true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getChildCount());
        // Deleting row 0 leaves only player01, so that row held player02.
        click(list.getChildAt(0).findViewById(R.id.ib_delete));
        assertEquals(1, SPUtils.getAccountList().size());
        assertEquals("player01", SPUtils.getAccountList().get(0).getLoginName());

        ((CheckBox) screen.findViewById(R.id.sign_checkbox)).setChecked(true);
        // With the checkbox ticked, entering the game logs in the account in the field, player01,
        // with the password stored after its last login.
        click(screen, R.id.btn_enter_game);
        awaitCode(3);
        assertEquals("player01", server.lastParams("user/platformLogin").get("loginName"));
        assertEquals(server.account("player01").token, SPUtils.getToken());
        assertTrue(screen.isFinishing());
    }
}
