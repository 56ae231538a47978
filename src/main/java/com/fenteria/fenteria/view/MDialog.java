/*
 * Builds a message dialog in code. A Builder collects the title, the message, its alignment, up to
 * two buttons with listeners, and whether the dialog can be cancelled. create() stacks these
 * vertically in a plain LinearLayout on a window with no title bar. A button is added only when
 * its text was set. A button with a listener calls it and leaves the dialog open, while one
 * without a listener just dismisses the dialog.
 */
package com.fenteria.fenteria.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenteria.fenteria.utils.DisplayUtils;
import com.fenteria.fenteria.utils.MStringUtils;

/**
 * A two-button message dialog built in code (title, message, positive and negative button).
 */
public class MDialog extends Dialog {

    public MDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final String title;
        private final String message;
        private boolean conLeft;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Defaults to true, so the back key cancels the dialog unless setCancelable(false) is
         * called.
         */
        private boolean cancelable = true;

        public Builder(Context context, String title, String message) {
            this.context = context;
            this.title = title;
            this.message = message;
        }

        /**
         * true: the message is left-aligned; false: centred.
         */
        public Builder isConLeft(boolean conLeft) {
            this.conLeft = conLeft;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MDialog create() {
            final MDialog dialog = new MDialog(context);
            // Must come before setContentView, because Android rejects window feature requests
            // once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 16 dp converted to pixels for the screen density; used for the outer padding and for
            // the space above and below the message.
            int pad = DisplayUtils.dip2px(context, 16);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);

            TextView tvTitle = new TextView(context);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextSize(18);
            // A null or empty title is hidden with GONE so it takes no space, but the view is
            // still added, so the children stay in the order title, message, buttons.
            if (MStringUtils.isNullOrEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }
            root.addView(tvTitle);

            TextView tvMessage = new TextView(context);
            // The message view spans the full width, so START puts the text at the left edge;
            // conLeft is false unless isConLeft(true) was called, which centres it.
            tvMessage.setGravity(conLeft ? Gravity.START : Gravity.CENTER_HORIZONTAL);
            tvMessage.setText(message);
            tvMessage.setPadding(0, pad, 0, pad);
            root.addView(tvMessage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Negative is added first, so it sits left of the positive button; with both texts
            // null the row is still added, but it is empty.
            addButton(buttons, dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(buttons, dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            root.addView(buttons);

            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        /**
         * A button that calls its listener with (dialog, which), or dismisses the dialog; none without text.
         */
        private void addButton(LinearLayout buttons, final MDialog dialog, String text, final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open unless that listener closes it; which
                    // is BUTTON_NEGATIVE or BUTTON_POSITIVE, as passed by create().
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Width 0 with weight 1 shares the row evenly: two buttons get half each, and a single
            // button takes the whole width.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
