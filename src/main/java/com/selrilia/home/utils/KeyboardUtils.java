/*
 * Static helpers for the soft keyboard: showing and hiding it for an EditText through the
 * InputMethodManager taken from the activity, and guessing whether it is up from how much of the
 * root view the visible window frame leaves uncovered.
 */
package com.selrilia.home.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    public static void showSoftInput(Activity activity, EditText editText) {
        // The input method serves the focused view, so focus is taken before the show request;
        // SHOW_IMPLICIT asks without forcing.
        editText.requestFocus();
        imm(activity).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Activity activity, EditText editText) {
        imm(activity).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * True when the visible part of the window is more than 100 dp shorter than its root view.
     */
    public static boolean isKeyboardShown(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // Example: root bottom 1920 px and visible frame bottom 1000 give 920, above the 300 px
        // that 100 dp makes at density 3.
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > 100 * rootView.getResources().getDisplayMetrics().density;
    }

    private static InputMethodManager imm(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
