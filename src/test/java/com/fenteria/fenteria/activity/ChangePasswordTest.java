/*
 * Tests the change password screen. It loads one captcha image, and a pause and resume does not
 * fetch another. A wrong captcha shows the error toast and leaves the stored hash as it was. The
 * captcha for the request's idToken changes the hash to the MD5 of newpass1, after which the
 * member account screen logs in with the new password.
 */
package com.fenteria.fenteria.activity;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.SdkTest;
import com.fenteria.fenteria.utils.MD5Utils;
import com.fenteria.fenteria.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ChangePasswordTest extends SdkTest {

    /** Changes player01's password from secret1 to newpass1 with that captcha. */
    static void submit(ChangePasswordActivity screen, String captcha) {
        ((EditText) screen.findViewById(R.id.et_account)).setText("player01");
        ((EditText) screen.findViewById(R.id.et_old_password)).setText("secret1");
        ((EditText) screen.findViewById(R.id.et_verification_code)).setText(captcha);
        ((EditText) screen.findViewById(R.id.et_password)).setText("newpass1");
        // ChangeAccountTest calls submit too, so the account and both passwords are fixed here and
        // only the captcha varies.
        click(screen, R.id.btn_carry_out);
    }

    @Test
    public void captchaShowsAndTheRightOneChangesThePassword() {
        server.addAccount("player01", "secret1");
        String oldHash = server.account("player01").password;
        ActivityController<ChangePasswordActivity> controller = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
        ChangePasswordActivity screen = controller.get();
        ImageView image = screen.findViewById(R.id.iv_verification_code);
        await(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
        // Runs the lifecycle through pause, stop, restart and resume without destroying the
        // screen; the count below checks that no second captcha is requested.
        controller.pause().stop().restart().resume(); // the user looks at another app and comes back
        // Waits until no call is in flight, so a second captcha request, if any, has reached the
        // server and is counted.
        awaitNoCallInFlight();
        assertEquals(1, Collections.frequency(server.requests(), "user/getVerifyCode"));

        // abcd is not the issued captcha, so the screen must stay open and the password hash must
        // not change.
        submit(screen, "abcd");
        await(() -> "驗證碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(oldHash, server.account("player01").password);

        // The failed attempt's request carried the idToken the server issued; the captcha stored
        // for it is the right answer.
        String idToken = server.lastParams("user/updatePassword").get("idToken");
        submit(screen, server.captcha(idToken));
        await(screen::isFinishing);
        assertEquals(MyApp.getStr(R.string.str_password_changed_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(MD5Utils.getMD5Str("newpass1"), server.account("player01").password);

        // Success starts the member account screen; logging in there with newpass1 gives code 3
        // and stores the server's token.
        MenberAccountActivity member = next(MenberAccountActivity.class);
        enter(member, "player01", "newpass1");
        click(member, R.id.btn_member_account_login);
        awaitCode(3);
        assertEquals(server.account("player01").token, SPUtils.getToken());
    }
}
