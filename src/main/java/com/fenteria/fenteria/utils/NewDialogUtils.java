/*
 * Tracks one RichNewDialog in a static field. Each setNewDialog call dismisses any existing
 * dialog, then creates and shows a new one for the activity MyApp reports on top or for a given
 * activity. dismissNewDialog closes the dialog and clears the field. On an exception, every path
 * dismisses and nulls the dialog so the field keeps no broken instance. The stack-trace helpers
 * build the log line in the exception overload of dismissNewDialog.
 */
package com.fenteria.fenteria.utils;

import android.app.Activity;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.view.RichNewDialog;

public class NewDialogUtils {

    private static RichNewDialog dialog;

    public static void setNewDialog() {
        try {
            Activity activity = MyApp.getAppContext().getTopActivity();
            if (activity != null) {
                // Replacing instead of reusing keeps at most one dialog tracked, and one shown for
                // another activity is closed first.
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (null == dialog) {
                    dialog = RichNewDialog.create(activity, false, null);
                }
                if (!activity.isFinishing()) { // activity未结束时才显示
                    dialog.show();// 显示进度条
                }
            }
        } catch (Exception e) {
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    public static void setNewDialog(Activity activity) {
        if (activity != null) {
            try {
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (null == dialog) {
                    dialog = RichNewDialog.create(activity, false, null);
                }
                // Unlike the no-argument overload, this one shows without checking isFinishing.
                dialog.show();
            } catch (Exception e) {
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }
    }

    public static int getLineNumber(Exception e) {
        StackTraceElement[] messages = e.getStackTrace();
        // Returns -1 when no frames are recorded, otherwise the line of the topmost frame.
        if (messages == null || messages.length == 0)
            return -1;// 无错误信息
        return messages[0].getLineNumber();
    }

    public static String getMethodName(Exception e) {
        StackTraceElement[] s = e.getStackTrace();
        if (s == null)
            return "";
        return s[0].getMethodName() + "()";
    }

    public static void dismissNewDialog() {
        try {
            if (null != dialog) {
                // Only a showing dialog is dismissed and cleared. One that was created but never
                // shown stays referenced until the next setNewDialog replaces it.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        } catch (Exception e) {
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    public static void dismissNewDialog(Exception e) {
        try {
            // Joins line number and method name with no separator, so 42 and load give "42load()".
            MLog.e(getLineNumber(e) + getMethodName(e));
            if (null != dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        } catch (Exception ex) {
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }



}
