/*
 * Opens the game screen and asks the SDK to exit, then checks that a dialog is showing with the
 * expected title and the expected labels on its two buttons. Pressing the negative button must
 * close the dialog and leave the game running.
 */
package com.garvadex;

import android.app.AlertDialog;
import android.os.Looper;

import com.fenteria.fenteria.SdkTest;
import com.garvadex.sdk.SdkHelper;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExitDialogTest extends SdkTest {

    // The exit button calls System.exit, so only the dialog and its stay button are exercised.
    @Test
    public void exitDialogStayButtonKeepsGameRunning() {
        // setup() takes the game screen through create, start and resume before exit() is called,
        // and the test keeps it to check that it is not finishing.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        SdkHelper.exit();
        // getLatestAlertDialog returns the dialog most recently shown, here the one exit() opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("再玩会", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the click's queued work; only afterwards can the dialog's
        // dismissal and the game's state be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }
}
