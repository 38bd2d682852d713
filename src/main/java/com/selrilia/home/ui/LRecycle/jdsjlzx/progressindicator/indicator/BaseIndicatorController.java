/*
 * Base for loading indicators: a subclass paints one frame in draw and supplies the animators that
 * move it from createAnimation, sizing itself against the target view.
 */
package com.selrilia.home.ui.LRecycle.jdsjlzx.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * Draws and animates a loading indicator inside its target view.
 */
public abstract class BaseIndicatorController {
    private View mTarget;

    public void setTarget(View target) {
        mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    /**
     * setTarget has to be called before getWidth or getHeight, which read the target's size
     * directly.
     */
    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimation();
}
