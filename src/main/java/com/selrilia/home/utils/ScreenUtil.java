package com.selrilia.home.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;

import com.selrilia.home.activity.QLinkApp;

/**
 * Screen-size, density and dp/px helpers, plus a system bar tint setup and a touch-area enlarger.
 * The no-argument overloads use the application context in QLinkApp.application, so that field
 * must be set before they are called.
 */
public class ScreenUtil {
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        // Width and height are read from the same Point, so both follow the display's current
        // orientation.
        wm.getDefaultDisplay().getSize(p);
        return p.x;
    }

    public static int getScreenWidth() {
        return getScreenWidth(QLinkApp.application);
    }

    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        wm.getDefaultDisplay().getSize(p);
        return p.y;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) QLinkApp.application.getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        wm.getDefaultDisplay().getSize(p);
        return p.y;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenDensity2(Context context) {
        Float density = new Float(context.getResources().getDisplayMetrics().density);
        // intValue truncates, e.g. a density of 1.5 gives 1 and 2.75 gives 2.
        return density.intValue();
    }

    public static void onChangeSystemBarColor(Activity context, int mColor) {

        // create our manager instance after the content view is set
        SystemBarTintManager tintManager = new SystemBarTintManager(context);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
// enable navigation bar tint
        tintManager.setNavigationBarTintEnabled(true);

// set a custom tint color for all system bars
        tintManager.setTintColor(mColor);
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dp) {
        return dp2px(QLinkApp.application, dp);
    }
    public static int px2dp(float dp) {
        return px2dp(QLinkApp.application, dp);

    }

    /**
     * A missing context, resources or metrics falls back to truncating the input, as if the
     * density were 1.
     */
    public static int dp2px(Context context, float dp) {
        if(context == null){
            return (int) dp;
        }
        Resources r = context.getResources();
        if(r == null){
            return (int) dp;
        }
        DisplayMetrics dm = r.getDisplayMetrics();
        if(dm == null){
            return (int) dp;
        }
        float scale = dm.density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 1.5 is 4.5 + 0.5 = 5px.
        return (int) (dp * scale + 0.5f);
    }
    public static int px2dp(Context context, float px) {
        if(context == null){
            return (int) px;
        }
        Resources r = context.getResources();
        if(r == null){
            return (int) px;
        }
        DisplayMetrics dm = r.getDisplayMetrics();
        if(dm == null){
            return (int) px;
        }
        float scale = dm.density;
        // The same rounding in reverse: 5px at density 1.5 is 3.33 + 0.5, which gives 3dp.
        return (int) (px / scale + 0.5f);
    }

    /**
     * 增加view响应范围，smallView为响应区域的中间view
     * @param smallView 响应view
     * @param extraPadding 以dp为单位的统一增加响应区大小
     */
    @SuppressLint("NewApi")
    public static void expandTouchAreaInDp(final View smallView , int extraPadding){
        // A non-View parent throws ClassCastException here, and a null parent throws
        // NullPointerException at post.
        final View parentView = (View)smallView.getParent();
        final int finalExtraPadding = dp2px(extraPadding);
        // Posting defers the work until the parent has been laid out, so getHitRect returns the
        // child's real bounds instead of zeros.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                // The hit rect is in the parent's coordinates, which is what a TouchDelegate
                // installed on the parent expects.
                smallView.getHitRect(rect);
                rect.top -= finalExtraPadding ;
                rect.left -= finalExtraPadding;
                rect.right += finalExtraPadding;
                rect.bottom += finalExtraPadding;
                // A view holds one TouchDelegate, so expanding a second child of the same parent
                // replaces the first child's enlarged area.
                parentView.setTouchDelegate(new TouchDelegate(rect,smallView));
            }
        });
    }
}
