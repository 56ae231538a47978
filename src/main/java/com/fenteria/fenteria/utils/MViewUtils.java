/*
 * Null-tolerant helpers for Android views. They change visibility only when it differs from the
 * current state, set and read TextView text, and apply color and drawable resources through the
 * application context. isFastClick rate-limits clicks through one timestamp that every caller
 * shares.
 */
package com.fenteria.fenteria.utils;

import android.view.View;
import android.widget.TextView;

import com.fenteria.fenteria.MyApp;

public class MViewUtils {

    /**
     * 设置view的可见性
     *
     * @param view
     * @param visibi
     */
    public static void setVisibi(View view, int visibi) {
        // A null view is ignored, and comparing first skips setVisibility when the view already
        // has the requested state.
        if (view != null)
            if (view.getVisibility() != visibi) {
                view.setVisibility(visibi);
            }
    }

    /**
     * 设置view的显示或者隐藏
     *
     * @param view
     * @param visibi
     */
    public static void setVisibi(View view, boolean visibi) {
        // true maps to VISIBLE and false to GONE, which removes the view from layout.
        if (view != null)
            setVisibi(view, visibi ? View.VISIBLE : View.GONE);
    }


    public static void isVisOrInVis(View view, boolean isVis) {
        // false maps to INVISIBLE, so the view is hidden but keeps its layout space.
        if (view != null)
            setVisibi(view, isVis ? View.VISIBLE : View.INVISIBLE);
    }

    public static void setVisibiGONE(View view) {
        if (view != null)
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
    }

    public static void setVisibiINVISIBLE(View view) {
        if (view != null)
            if (view.getVisibility() != View.INVISIBLE) {
                view.setVisibility(View.INVISIBLE);
            }
    }

    public static void setVisibiVISIBLE(View view) {
        if (view != null)
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
    }

    /**
     * 设置TextView的内容
     *
     * @param tv
     * @param string
     */
    public static void setText(TextView tv, String string) {
        if (tv != null) {
            if (!MStringUtils.isNullOrEmpty(string)) {
                // Turns each literal backslash followed by n in the data into a real line break.
                // Null or empty input takes the else branch and clears the view.
                tv.setText(string.replace("\\n", "\n"));
                if (string.indexOf("null") != -1) {
                    string = MStringUtils.replace(string, "null", "");
                }
            } else {
                tv.setText("");
            }
        }
    }

    public static String getText(TextView textview) {
        if (null == textview) return "";
        return textview.getText().toString();
    }

    public static void setTextColorRes(TextView textView, int id) {
        // There is no null check, so textView must be non-null and id must name a color resource.
        textView.setTextColor(MyApp.getAppContext().getResources().getColor(id));
    }

    public static void setTextBackground(View textView, int id) {
        textView.setBackground(MyApp.getAppContext().getResources().getDrawable(id));
    }

    private static long lastClickTime;

    private final static int MIN_CLICK_DELAY_TIME = 200;

    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // lastClickTime is static, so all callers share one window. With an accepted click at 1000
        // ms, a click at 1150 ms (150 ≤ 200) returns true and leaves the timestamp at 1000. One at
        // 1201 ms returns false and becomes the new reference. A gap of exactly 200 ms still
        // counts as fast.
        if ((curClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            lastClickTime = curClickTime;
        }
        return flag;
    }

    public static void setViewBackground(View view, int id) {
        if (null == view) return;
        view.setBackgroundResource(id);
    }

}
