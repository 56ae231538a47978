/*
 * Shows short, centered toast messages through one static Toast, cancelling the previous one first
 * so a new message replaces it instead of queuing. Null or empty messages are ignored.
 */
package com.fenteria.fenteria.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.fenteria.fenteria.MyApp;

public class MyToast extends Toast{

    private static Toast toast;

    public MyToast(Context context) {
        super(context);
        // Construction always throws, so the class is used only through its static methods.
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    public static void showMessage(String message) {
        if (MStringUtils.isNullOrEmpty(message)) {
            return;
        }
        // Any failure while creating or showing is swallowed, and the message is simply dropped.
        try {
            cancelToast();
            if (toast == null) {
                toast = Toast.makeText(MyApp.getAppContext().getApplicationContext(), message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
        }
    }

    public static void cancelToast() {
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
    }
}
