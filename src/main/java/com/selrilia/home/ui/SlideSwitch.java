/*
 * Draws a rounded track, green when on and grey when off, with a white knob at the matching end. A
 * release within touch slop of the press counts as a tap and flips the state through performClick;
 * a longer slide picks the side where the finger lifts. slideTo changes the state and notifies the
 * listener only when the state really changes.
 */
package com.selrilia.home.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * On/off switch: a tap flips it, a slide sets the side the finger ends on. Only the user's changes
 * reach the listener; setState just shows a state.
 */
public class SlideSwitch extends View {

    public interface SlideListener {
        void open(View view);

        void close(View view);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Touch slop in pixels: a press and release closer together than this counts as a tap.
     */
    private final int mSlop;
    private boolean mOpen;
    private float mDownX;
    private SlideListener mListener;

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setState(boolean open) {
        mOpen = open;
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 50 x 28 dp; resolveSize gives way to an exact or maximum size from the parent.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        mPaint.setColor(mOpen ? Color.parseColor("#4CAF50") : Color.parseColor("#BDBDBD"));
        canvas.drawRoundRect(0, 0, w, h, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob sits one radius in from the chosen end, with a radius a fifth smaller than the
        // track's half-height.
        canvas.drawCircle(mOpen ? w - r : r, r, r * 0.8f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch consumes nothing, so its touches pass on.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - mDownX) < mSlop) {
                    performClick();
                } else {
                    // On a 150 px switch, a 40 px slide ending at x = 100 turns it on; ending at x
                    // = 60 turns it off.
                    slideTo(event.getX() > getWidth() / 2f);
                }
                break;
        }
        // Returning true for every event keeps the gesture's up event coming here.
        return true;
    }

    @Override
    public boolean performClick() {
        slideTo(!mOpen);
        return super.performClick();
    }

    private void slideTo(boolean open) {
        if (open == mOpen) {
            return;
        }
        setState(open);
        if (mListener != null) {
            if (open) {
                mListener.open(this);
            } else {
                mListener.close(this);
            }
        }
    }
}
