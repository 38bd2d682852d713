package com.selrilia.home.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * One shared toast, so a new text replaces the one showing. Callable from any thread: the toast
 * is shown on the main looper.
 */
public class ToastUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;
    private static int gravity = Gravity.BOTTOM;

    public static void setGravity(int gravity) {
        ToastUtils.gravity = gravity;
    }

    public static void showShortToast(String text) {
        show(text, Toast.LENGTH_SHORT, gravity, 0);
    }

    /**
     * Shown for duration ms at most (a long toast is cut short).
     */
    public static void showLongToast(String text, long duration) {
        show(text, Toast.LENGTH_LONG, gravity, duration);
    }

    /**
     * gravity -1 keeps the system position; duration 0 lets the toast run its length.
     */
    static void show(final String text, final int length, final int gravity, final long duration) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                final Toast t = Toast.makeText(Utils.getContext(), text, length);
                if (gravity != -1) {
                    t.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : t.getYOffset());
                }
                t.show();
                toast = t;
                if (duration > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            t.cancel();
                        }
                    }, duration);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
