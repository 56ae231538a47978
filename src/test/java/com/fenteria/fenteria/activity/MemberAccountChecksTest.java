/*
 * Covers the member account screen's checks that happen on the device, before any request is made.
 * Too-short input shows a toast and sends nothing, and the eye icon switches the password between
 * hidden and shown.
 */
package com.fenteria.fenteria.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.fenteria.fenteria.R;
import com.fenteria.fenteria.SdkTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MemberAccountChecksTest extends SdkTest {

    @Test
    public void shortAccountOrPasswordGivesToastAndSendsNothing() {
        MenberAccountActivity screen = Robolectric.buildActivity(MenberAccountActivity.class).setup().get();
        String accountLimit = screen.getString(R.string.str_account_limit);
        String passwordLimit = screen.getString(R.string.str_password_limit);
        // Both login and register run the same two cases: an account of three letters is refused
        // with the account toast, while one of four letters passes that check and a five-character
        // password then gets the password toast.
        for (int button : new int[]{R.id.btn_member_account_login, R.id.btn_member_account_registered}) {
            enter(screen, "abc", "secret1");
            click(screen, button);
            assertEquals(accountLimit, ShadowToast.getTextOfLatestToast());
            enter(screen, "abcd", "short");
            click(screen, button);
            assertEquals(passwordLimit, ShadowToast.getTextOfLatestToast());
        }
        // A progress dialog would mean a request had started, so its absence, along with no login
        // or register request on the server, shows that both checks stop the flow before any
        // network call.
        assertNull("a request's progress dialog showed", ShadowDialog.getLatestDialog());
        assertFalse(server.requests().contains("user/platformLogin"));
        assertFalse(server.requests().contains("user/register"));
    }

    @Test
    public void eyeTogglesPasswordDisplay() {
        MenberAccountActivity screen = Robolectric.buildActivity(MenberAccountActivity.class).setup().get();
        EditText password = screen.findViewById(R.id.et_password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each tap switches the password between the dot mask and plain text, starting masked.
        click(screen, R.id.iv_password_see);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(screen, R.id.iv_password_see);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
