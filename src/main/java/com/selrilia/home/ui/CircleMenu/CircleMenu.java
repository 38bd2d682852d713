/*
 * Draws a main round button at the view's centre and, as the menu opens, a ring of sub-buttons
 * around it, one for each addSubMenu call. A touch is resolved by hit. On release, a sub-button's
 * index goes to the selected listener, and any release on a button toggles the menu through
 * animateTo. That animation drives mFraction, which scales both the ring's distance and the
 * sub-buttons' size, and its end tells the status listener whether the menu opened or closed.
 */
package com.selrilia.home.ui.CircleMenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A round button in the middle of the view; a tap opens its sub-buttons on a ring around it, a tap
 * on one of those reports its index and closes the ring again.
 */
public class CircleMenu extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * mColors and mIcons are parallel lists: index i holds sub-button i's colour and icon.
     * addSubMenu grows both together, while repleaseIcon swaps only an icon at an index that must
     * already exist.
     */
    private final List<Integer> mColors = new ArrayList<>();
    private final List<Drawable> mIcons = new ArrayList<>();
    private int mMainColor;
    private Drawable mOpenIcon, mCloseIcon;
    private boolean mOpen;
    // 0 closed, 1 fully open
    private float mFraction;
    private OnMenuSelectedListener mSelectedListener;
    private OnMenuStatusChangeListener mStatusListener;

    public CircleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleMenu setMainMenu(int color, int openIcon, int closeIcon) {
        mMainColor = color;
        mOpenIcon = ContextCompat.getDrawable(getContext(), openIcon);
        mCloseIcon = ContextCompat.getDrawable(getContext(), closeIcon);
        invalidate();
        return this;
    }

    public CircleMenu addSubMenu(int color, int icon) {
        mColors.add(color);
        mIcons.add(ContextCompat.getDrawable(getContext(), icon));
        invalidate();
        return this;
    }

    public CircleMenu setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        mSelectedListener = listener;
        return this;
    }

    public void setOnMenuStatusChangeListener(OnMenuStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void repleaseIcon(int icon, int index) {
        mIcons.set(index, ContextCompat.getDrawable(getContext(), icon));
        invalidate();
    }

    /**
     * The button radius is an eighth of the shorter side, so a 400x400 view gives 50.
     */
    private float radius() {
        return Math.min(getWidth(), getHeight()) / 8f;
    }

    private float subX(int i) {
        return getWidth() / 2f + ring() * (float) Math.cos(angle(i));
    }

    private float subY(int i) {
        return getHeight() / 2f + ring() * (float) Math.sin(angle(i));
    }

    /**
     * Distance of the sub-button centres from the middle: in a 400x400 view it is (200 - 50) ×
     * mFraction. Fully open, the outer buttons just reach the edge; at 0 they all sit under the
     * main button.
     */
    private float ring() {
        return (Math.min(getWidth(), getHeight()) / 2f - radius()) * mFraction;
    }

    /**
     * The first sub-button sits straight above the centre and the rest follow evenly spaced.
     * Because y grows downward, four buttons land top, right, bottom, left.
     */
    private double angle(int i) {
        return -Math.PI / 2 + 2 * Math.PI * i / mIcons.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        // Sub-buttons are painted first so the main button covers them while they are near the
        // centre.
        if (mFraction > 0) {
            for (int i = 0; i < mIcons.size(); i++) {
                drawButton(canvas, subX(i), subY(i), r * mFraction, mColors.get(i), mIcons.get(i));
            }
        }
        drawButton(canvas, getWidth() / 2f, getHeight() / 2f, r, mMainColor, mOpen ? mCloseIcon : mOpenIcon);
    }

    private void drawButton(Canvas canvas, float x, float y, float r, int color, Drawable icon) {
        mPaint.setColor(color);
        canvas.drawCircle(x, y, r, mPaint);
        if (icon != null) {
            int half = (int) (r * 0.6f);
            icon.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
            icon.draw(canvas);
        }
    }

    /**
     * -1 for the main button, a sub-button index, or -2 for a miss.
     */
    private int hit(float x, float y) {
        float r = radius();
        // The main button is tested first, so where a sub-button still overlaps it, the main
        // button wins.
        if (Math.hypot(x - getWidth() / 2f, y - getHeight() / 2f) <= r) {
            return -1;
        }
        // Sub-buttons are hit-tested only while mOpen is true, and against the full radius even
        // though they are drawn smaller mid-animation.
        for (int i = 0; mOpen && i < mIcons.size(); i++) {
            if (Math.hypot(x - subX(i), y - subY(i)) <= r) {
                return i;
            }
        }
        return -2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = hit(event.getX(), event.getY());
        // A miss returns false so the touch goes on to views behind. A touch on a button is
        // consumed, which keeps that gesture's later events coming here.
        if (index == -2) {
            return false;
        }
        // Only the release acts. A tap on the main button toggles the menu; a tap on a sub-button,
        // possible only while open, reports its index and then closes the menu.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (index >= 0 && mSelectedListener != null) {
                mSelectedListener.onMenuSelected(index);
            }
            animateTo(!mOpen);
        }
        return true;
    }

    private void animateTo(final boolean open) {
        // mOpen is set before animating, so a second tap mid-animation reverses from the current
        // mFraction instead of jumping.
        mOpen = open;
        // Opening gets both a start and an end callback; closing gets only onMenuClosed when its
        // animation ends.
        if (open && mStatusListener != null) {
            mStatusListener.onMenuOpenedStart();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(mFraction, open ? 1f : 0f).setDuration(300);
        animator.addUpdateListener(a -> {
            mFraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mStatusListener != null) {
                    if (open) {
                        mStatusListener.onMenuOpenedEnd();
                    } else {
                        mStatusListener.onMenuClosed();
                    }
                }
            }
        });
        animator.start();
    }
}
