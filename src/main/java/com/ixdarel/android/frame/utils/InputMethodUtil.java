/*
 * Hides the soft keyboard using the window token of the given view, or of the Activity's focused
 * view when no view is passed.
 */
package com.ixdarel.android.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏软键盘
 */
public class InputMethodUtil {

    /** view为空时取Activity当前焦点 */
    public static void hiddenInputMethod(Context context, View view) {
        if (view == null && context instanceof Activity) {
            view = ((Activity) context).getCurrentFocus();
        }
        // Nothing happens when no view is found, for example a null view with a non-Activity
        // context.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
