/*
 * Tests one-click registration: the screen creates an account on the server as soon as it opens
 * and shows the name with the password masked. The first tap on the confirm button offers, in an
 * MDialog, to save the details as a picture in the album. Saving writes DCIM/<account>.png,
 * changes the prompt and unmasks the password. The screen must then survive leaving and returning
 * without creating a second account, and a second tap logs in as a tourist with the new name and
 * closes the screen.
 */
package com.fenteria.fenteria.activity;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.SdkTest;
import com.fenteria.fenteria.utils.SPUtils;
import com.fenteria.fenteria.view.MDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OneClickRegistrationTest extends SdkTest {

    /**
     * Reads a TextView's current text by id.
     */
    private static String text(OneClickRegistrationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The button of the dialog's view tree that shows that text. */
    private static View button(View view, String label) {
        // Searches the tree depth first in child order and returns the first TextView whose text
        // equals label, which may be the view itself, or null if none does.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void createdAccountIsSavedToTheAlbumAndEntersTheGame() {
        // Storage permission is granted up front so that saving the picture can go ahead without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<OneClickRegistrationActivity> controller = Robolectric.buildActivity(OneClickRegistrationActivity.class).setup();
        OneClickRegistrationActivity screen = controller.get();
        String accountPrefix = MyApp.getStr(R.string.str_account_colon);
        // The account text starts with its prefix only once the create request has answered, and
        // the rest of the text is taken as the new account name.
        await(() -> text(screen, R.id.tv_onclick_registration_account).startsWith(accountPrefix));
        String account = text(screen, R.id.tv_onclick_registration_account).substring(accountPrefix.length());
        assertTrue(server.account(account) != null);
        String passwordPrefix = MyApp.getStr(R.string.str_password_colon);
        assertEquals(passwordPrefix + MyApp.getStr(R.string.str_secret_x), text(screen, R.id.tv_onclick_registration_password));

        click(screen, R.id.btn_iknow);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MDialog && dialog.isShowing());
        click(button(dialog.getWindow().getDecorView(), MyApp.getStr(R.string.str_save)));
        // Moves the main looper's clock forward 3 seconds so that delayed work after saving can
        // run before the file and texts are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), account + ".png");
        assertTrue(picture.length() > 0);
        assertEquals(MyApp.getStr(R.string.str_save_album), text(screen, R.id.tv_onclick_registration_prompt));
        assertFalse(text(screen, R.id.tv_onclick_registration_password).endsWith(MyApp.getStr(R.string.str_secret_x)));

        // Going through the stop and restart callbacks must not create another account or reset
        // the texts.
        controller.pause().stop().restart().resume(); // the user looks at another app and comes back
        awaitNoCallInFlight();
        assertEquals(1, Collections.frequency(server.requests(), "user/createUser"));
        assertEquals(accountPrefix + account, text(screen, R.id.tv_onclick_registration_account));
        assertEquals(MyApp.getStr(R.string.str_save_album), text(screen, R.id.tv_onclick_registration_prompt));

        click(screen, R.id.btn_iknow);
        // The second tap logs in as a tourist with the shown name, gets result code 3 and saves
        // the session.
        awaitCode(3);
        assertEquals(account, server.lastParams("user/touristLogin").get("loginName"));
        assertEquals(account, SPUtils.getString("loginName"));
        assertEquals(server.account(account).token, SPUtils.getToken());
        assertTrue(screen.isFinishing());
    }
}
