package com.selrilia.home.utils;

import android.widget.Toast;

/**
 * Plain toasts at the system position; callable from any thread.
 */
public class T {
    public static void s(String text) {
        ToastUtils.show(text, Toast.LENGTH_SHORT, -1, 0);
    }

    public static void l(String text) {
        ToastUtils.show(text, Toast.LENGTH_LONG, -1, 0);
    }
}
