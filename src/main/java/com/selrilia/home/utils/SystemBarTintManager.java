/*
 * Tints the window's status and navigation bars with Window.setStatusBarColor and
 * setNavigationBarColor, which need the system-bar-backgrounds flag the constructor adds. The two
 * enable switches only gate later tint calls, so they must be set first. Any non-colour drawable,
 * with status tint on, makes the status bar transparent and lays a status-bar-high view with that
 * drawable at the top of the decor view. The navigation bar is left as it was in that case.
 */
package com.selrilia.home.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the status bar and navigation bar. A drawable that is not a plain colour is drawn in a
 * view laid over the (then transparent) status bar.
 */
public class SystemBarTintManager {
    private final Activity activity;
    private boolean statusBarTint;
    private boolean navigationBarTint;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTint = enabled;
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTint = enabled;
    }

    public void setTintColor(int color) {
        Window window = activity.getWindow();
        if (statusBarTint) {
            window.setStatusBarColor(color);
        }
        if (navigationBarTint) {
            window.setNavigationBarColor(color);
        }
    }

    public void setTintDrawable(Drawable drawable) {
        // A plain colour goes to each enabled bar; any other drawable is only drawn for the status
        // bar.
        if (drawable instanceof ColorDrawable) {
            setTintColor(((ColorDrawable) drawable).getColor());
        } else if (statusBarTint) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            // Height comes from the platform dimen; if it is not found, id is 0 and the view gets
            // height 0.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            View tint = new View(activity);
            tint.setBackground(drawable);
            // Each call adds another view on top; earlier ones stay in the decor view.
            decor.addView(tint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0, Gravity.TOP));
        }
    }
}
