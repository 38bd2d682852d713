/*
 * Vertical slider: a grey rounded track is drawn down the centre, and a knob bitmap follows the
 * finger's y position, held within the track ends. Touch DOWN and MOVE events move the knob and,
 * through the HandGesture callback, report up() or down() while the finger is in the top or bottom
 * quarter of the view; UP or CANCEL recentres the knob and reports stop(). Sizes and the knob's
 * resting point come from layout, and setPoleScale rescales the knob and shrinks the end inset.
 */
package com.selrilia.home.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.utils.BitmapUtil;
import com.selrilia.home.utils.ScreenUtil;

/**
 * 手机遥控滑杆控件
 */
public class HandControlBarView extends View implements View.OnTouchListener {

    /**
     * down and up can fire on every DOWN or MOVE event inside their zones. stop fires on UP or CANCEL.
     */
    public static abstract class HandGesture {
        public abstract void down();
        public abstract void up();
        public abstract void stop();
    }

        /**
         * padding is the extra inset at both track ends and also limits how far the knob can
         * travel.
         */
        int barWidth = ScreenUtil.dp2px(15);
        int padding = barWidth / 2;

        int innerCirclrColor = 0xffffffff;
        int outerRingColor = 0xffffffff;

        PointF touchPoint;

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        /**
         * Scale applied to the 60 dp base knob bitmap; 0.5 gives a 30 dp knob.
         */
        float poleScale = 0.5f;

        int barColor;
        Bitmap mBitmap;
        Bitmap resizedBitmap;

    public float getPoleScale() {
        return poleScale;
    }

    /**
     * padding uses integer barWidth / 2 first: with barWidth 15 px and scale 0.5, 7 * 0.5 / 1.35
     * is about 2.59, stored as 2. The bitmap is rebuilt from mBitmap each time, so repeated calls
     * do not compound.
     */
    public void setPoleScale(float poleScale) {
        this.poleScale = poleScale;
        padding = (int) (barWidth / 2 * poleScale / 1.35);
        resizedBitmap = BitmapUtil.getResizedBitmap(mBitmap, (int) (mBitmap.getWidth() * this.poleScale), (int) (mBitmap.getHeight() * this.poleScale));
        invalidate();
    }

    public int getBarWidth() {
        return barWidth;
    }

    /**
     * Only stores the value: padding and the knob bitmap keep their current values and no redraw
     * is requested.
     */
    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public void setOuterRingColor(int outerRingColor) {
        this.outerRingColor = outerRingColor;
        invalidate();
    }

    public void setInnerCirclrColor(int innerCirclrColor) {
        this.innerCirclrColor = innerCirclrColor;
        invalidate();
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        invalidate();
    }

    public HandControlBarView(Context context) {
        this(context, null);
    }

    public HandControlBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandControlBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Falls back to a fixed grey when the app-wide context is not set and the lookup throws
        // NullPointerException.
        try {
            barColor = ContextCompat.getColor(QLinkApp.application, R.color.grey);
        } catch (NullPointerException e) {
            barColor = 0xff888888;
        }
        setOnTouchListener(this);
        // The source image is scaled to a 60 dp square; resizedBitmap, derived from it by
        // poleScale, is the one onDraw draws.
        mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye_hand_control_jot_big);
        mBitmap = Bitmap.createScaledBitmap(mBitmap, ScreenUtil.dp2px(60), ScreenUtil.dp2px(60), false);
        resizedBitmap = BitmapUtil.getResizedBitmap(mBitmap, (int) (mBitmap.getWidth() * poleScale), (int) (mBitmap.getHeight() * poleScale));
    }

    int width;
    int height;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(barColor);
        mPaint.setStyle(Paint.Style.FILL);
        // The track is a rectangle between the two end centres plus two circles of radius barWidth
        // / 2 that round its ends; with height 400, barWidth 15 and padding 7, the ends sit at y
        // 14 and 386.
        canvas.drawRect(new RectF(width / 2 - barWidth / 2, barWidth / 2 + padding, width / 2 + barWidth / 2, height - barWidth / 2 - padding), mPaint);
        canvas.drawCircle(width / 2, barWidth / 2 + padding, barWidth / 2, mPaint);
        canvas.drawCircle(width / 2, height - barWidth / 2 - padding, barWidth / 2, mPaint);
        // The knob's top-left corner is placed barWidth up and left of touchPoint; touchPoint is
        // created in onLayout, so drawing relies on layout having run first.
        canvas.drawBitmap(resizedBitmap, touchPoint.x - barWidth, touchPoint.y - barWidth, mPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
        // Every layout pass puts the knob back at the centre, including during a drag.
        touchPoint = new PointF(width / 2, height / 2);
    }

    HandGesture mHandGesture;
    public void setHandGesture(HandGesture handGesture) {
        mHandGesture = handGesture;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Clamps the knob to the track ends, the same 14..386 range in the example above.
                float currentY = motionEvent.getY();
                if (currentY < barWidth / 2 + padding) {
                    touchPoint.set(touchPoint.x, barWidth / 2 + padding);
                } else if (currentY > height - barWidth / 2 - padding) {
                    touchPoint.set(touchPoint.x, height - barWidth / 2 - padding);
                } else {
                    touchPoint.set(touchPoint.x, motionEvent.getY());
                }
                if (mHandGesture != null) {
                    // The zones test the raw touch y, not the clamped one: with height 400, mid is
                    // 200, down() fires when y > 300 and up() when y < 100, nothing fires between,
                    // and the call repeats on every event in a zone.
                    int mid = height / 2;
                    if (motionEvent.getY() > (mid / 2 + mid)) {
                        mHandGesture.down();
                    } else if (motionEvent.getY() < (mid - mid / 2)) {
                        mHandGesture.up();
                    }
                }
                break;
            // ACTION_CANCEL is handled like ACTION_UP: it recentres the knob and calls stop.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchPoint.set(width / 2, height / 2);
                if (mHandGesture != null) {
                    mHandGesture.stop();
                }
            // UP and CANCEL fall through to here, which only breaks.
            default:
                break;
        }
        invalidate();
        // Returning true for every action keeps this view receiving the rest of the gesture's MOVE
        // and UP events.
        return true;
    }
}
