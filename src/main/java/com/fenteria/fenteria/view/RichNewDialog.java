/*
 * Creates a dialog with no title that shows only a ProgressBar spinner on a transparent window;
 * back-key cancelling is set by the caller and outside touches never cancel.
 */
package com.fenteria.fenteria.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The small waiting dialog shown during requests: a ProgressBar on a transparent window.
 */
public class RichNewDialog extends Dialog {

    public RichNewDialog(Context context) {
        super(context);
    }

    public static RichNewDialog create(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        RichNewDialog dialog = new RichNewDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background leaves only the spinner visible instead of the default
            // dialog frame; getWindow is checked for null first.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        // Outside touches never cancel, even when cancelable is true, so cancelListener can then
        // only be reached by the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
