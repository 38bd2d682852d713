/*
 * Draws a round obstacle-avoidance indicator: a filled background disc, a dashed grey ring, a
 * small white circle, coloured arc bars for the three alarm slots, and finally slanted stripes
 * that cut through the outer band. A background thread started in the constructor flips mIsShow
 * and cycles mLayer every 500 ms, then posts a redraw; onDraw on the UI thread reads those
 * volatile fields. Callers feed state through setDirection, setType, setAlarmType and setForward,
 * and setDirection and setType each clear the forward flag. stop() ends the thread; detaching
 * stops it and records whether to start a new one on the next attach.
 */
package com.selrilia.home.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.selrilia.home.R;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.ScreenUtil;

public class EyeObsAvoidView extends View {

    /**
     * Direction values are bit flags (LEFT 1, FORWARD 2, RIGHT 4) tested with & in drawSingleBar,
     * so a combined value such as 3 draws both the left and the forward arcs.
     */
    public static final int DIRECTION_RIGHT = 4;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_FORWARD = 2;
    public static final int DIRECTION_NONE = 0;

    /**
     * These are per-slot alarm states kept in alarmType; in drawBar an OBS slot gives a yellow
     * bar, while the front slot also draws for any other non-NONE value, such as DETECT, and then
     * uses red.
     */
    public static final int TYPE_DETECT = 1;
    public static final int TYPE_OBS = 2;
    public static final int TYPE_NONE = 0;

    /**
     * Indexes into alarmType; drawSingleBar reads the front slot by its literal index 1.
     */
    public static final int ALARM_LEFT = 0;
    public static final int ALARM_FRONT = 1;
    public static final int ALARM_RIGHT = 2;

    /**
     * Volatile because the animation thread writes mIsShow and mLayer while onDraw reads them on
     * the UI thread, and the setters may run on a different thread from the drawing.
     */
    volatile int mDirection = DIRECTION_NONE;
    volatile int mType = TYPE_NONE;
    volatile boolean mIsShow = true;
    volatile boolean isForward = false;
    /**
     * Kept in the range 1..3 by runAnimationLoop; it sets how many forward layers drawBar stacks.
     */
    volatile int mLayer = 1;

    volatile boolean mAnimationPlayFlag = true;

    Thread mThread;

    /**
     * Not volatile, unlike the other state fields; each slot holds one TYPE_ value.
     */
    private int[] alarmType = {TYPE_NONE, TYPE_NONE, TYPE_NONE};

    public int getDirection() {
        return mDirection;
    }

    /**
     * Any direction or type change clears isForward, so the stacked forward animation must be
     * turned on again with setForward(true) after these calls.
     */
    public void setDirection(int direction) {
        this.mDirection = direction;
        setForward(false);
    }

    /**
     * index must be 0..2 (an ALARM_ constant), otherwise the array access throws; no redraw is
     * requested here, so the change appears on the next frame the animation thread posts.
     */
    public void setAlarmType(int index, int type) {
        alarmType[index] = type;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
        setForward(false);
    }

    public boolean isForward() {
        return isForward;
    }

    public void setForward(boolean forward) {
        isForward = forward;
    }

    public EyeObsAvoidView(Context context) {
        this(context, null);
    }

    public EyeObsAvoidView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EyeObsAvoidView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPaint();
        // The thread is created and started during construction, so the animation runs before the
        // view is attached; a freshly made thread is never alive, so the check below always
        // passes.
        mThread = new Thread(() -> {
            runAnimationLoop();
        });
        if (!mThread.isAlive() || mThread.isInterrupted()) {
            mThread.start();
        }
        invalidate();
    }

    /**
     * Each pass flips the blink flag and advances mLayer: taking it mod 3 and then adding one maps
     * 1 to 2, 2 to 3 and 3 to 1. postInvalidate is used because this runs off the UI thread, and
     * the flag and interrupt status are only checked between 500 ms pauses.
     */
    final void runAnimationLoop() {
        while (mAnimationPlayFlag && !Thread.currentThread().isInterrupted()) {
            SystemClock.sleep(500);
            mIsShow = !mIsShow;
            mLayer = (mLayer % 3);
            mLayer++;
            postInvalidate();
        }
    }

    Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    Paint mGreyPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    Paint mWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    Paint mYellowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    Paint mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    Paint mClearStripePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * Every paint starts with a 1 dp stroke; drawSingleBar later overwrites the stroke width of
     * the paint it draws with. The stripe paint uses DST_OUT, so its strokes remove already drawn
     * pixels rather than paint white; its colour only supplies full alpha.
     */
    private void setPaint() {
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setStrokeWidth(ScreenUtil.dp2px(1));

        mGreyPaint.setStyle(Paint.Style.STROKE);
        mGreyPaint.setStrokeWidth(ScreenUtil.dp2px(1));

        mWhitePaint.setStyle(Paint.Style.FILL);
        mWhitePaint.setStrokeWidth(ScreenUtil.dp2px(1));

        mYellowPaint.setStyle(Paint.Style.STROKE);
        mYellowPaint.setStrokeWidth(ScreenUtil.dp2px(1));

        mRedPaint.setStyle(Paint.Style.STROKE);
        mRedPaint.setStrokeWidth(ScreenUtil.dp2px(1));

        mClearStripePaint.setStyle(Paint.Style.FILL);
        mClearStripePaint.setStrokeWidth(ScreenUtil.dp2px(1));

        mBackgroundPaint.setColor(AndroidUtil.getResCol(R.color.mask_color1));
        mGreyPaint.setColor(AndroidUtil.getResCol(R.color.grey));
        mWhitePaint.setColor(AndroidUtil.getResCol(R.color.white));
        mYellowPaint.setColor(AndroidUtil.getResCol(R.color.yellow));
        mRedPaint.setColor(AndroidUtil.getResCol(R.color.red));
        mClearStripePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mClearStripePaint.setColor(0xffffffff);
    }

    /**
     * The flag is cleared first so the loop ends at its next check; a stopped thread is never
     * restarted, so onAttachedToWindow builds a new one.
     */
    public void stop() {
        mAnimationPlayFlag = false;
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
            mThread = null;
        }
        invalidate();
    }

    /**
     * For example 90 degrees gives about 1.5708 (pi/2).
     */
    private float degreeToRadian(int degree) {
        return (float) (degree / 180f * Math.PI);
    }

    private int radianToDegree(float radian) {
        return (int) (radian / Math.PI * 180);
    }

    int width;
    int height;
    int mCenterX;
    int mCenterY;
    int mBarWidth;
    int mPadding;

    int mRadium;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Geometry is recomputed each frame from width and height cached in onSizeChanged; with
        // width 300 at 1 px per dp the centre x is 150, padding 25, and mRadium 125, the radius of
        // the dashed ring.
        mCenterX = width / 2;
        mCenterY = height / 2;
        mPadding = ScreenUtil.dp2px(25);
        mBarWidth = ScreenUtil.dp2px(4);

        mRadium = (mCenterX - mPadding);
        /**
         * 背景图
         */
        drawBGPic(canvas);

        /**
         * 画灰色圆弧
         */
        drawArc(canvas);

        /**
         * 中心圆
         */
        drawCircle(canvas);

        /**
         * 避障波纹渐变条
         */
        drawBar(canvas);

        // Stripes are drawn last so their DST_OUT strokes cut through the disc, ring and bars
        // already drawn in that band.
        drawClearTripe(canvas);
    }

    /**
     * Each active slot draws one layer-1 bar using mDirection, not a side of its own; when
     * isForward is set, layers 1..mLayer are stacked on the forward arc, so the stack grows 1, 2,
     * 3 and then restarts.
     */
    private void drawBar(Canvas canvas) {
        int index = 0;
        if (alarmType[ALARM_LEFT] == TYPE_OBS) {
            drawSingleBar(canvas, mDirection, mYellowPaint, 1);
            index++;
        }
        if (alarmType[ALARM_FRONT] != TYPE_NONE) {
            drawSingleBar(canvas, mDirection, alarmType[ALARM_FRONT] == TYPE_OBS ? mYellowPaint : mRedPaint, 1);
            index++;
        }
        if (alarmType[ALARM_RIGHT] == TYPE_OBS) {
            drawSingleBar(canvas, mDirection, mYellowPaint, 1);
            index++;
        }
        if (isForward) {
            for (int i = 1; i <= mLayer; i++) {
                drawSingleBar(canvas, DIRECTION_FORWARD, mYellowPaint, i);
            }
        }
    }

    /**
     *  @param i : 第i层光阶
     */
    private void drawSingleBar(Canvas canvas, int direction, Paint paint, int i) {
        // Unless isForward is set, bars appear only on the ticks where mIsShow is true, giving a
        // 500 ms on, 500 ms off blink.
        if (mIsShow || isForward) {
            // A front obstacle forces red onto any call whose direction includes the forward bit.
            if ((direction & DIRECTION_FORWARD) > 0 && alarmType[1] == TYPE_OBS) {
                paint = mRedPaint;
            }
            // A red bar is always placed on layer 2, whatever layer was passed in.
            if (paint == mRedPaint) {
                i = 2;
            }
            // The paint is a shared field, so this width stays on it for later draws.
            paint.setStrokeWidth(mBarWidth);
            // Layer i moves outward by i times (bar width + 1 dp): at 1 px per dp with padding 25
            // and bar 4, layer 1 is inset 20, layer 2 is inset 15 and layer 3 is inset 10.
            int padding = mPadding - mBarWidth * i;
            padding -= (ScreenUtil.dp2px(1) * i);
            RectF rect = new RectF(padding, padding, width - padding, height - padding);
            // Canvas angles run clockwise from 3 o'clock, so 250..290 is centred on the top,
            // 180..240 is upper left and 300..360 is upper right; the left and right arcs are
            // always yellow whatever paint was chosen.
            if ((direction & DIRECTION_FORWARD) > 0) {
                canvas.drawArc(rect, 250, 40, false, paint);
            }
            if ((direction & DIRECTION_LEFT) > 0) {
                canvas.drawArc(rect, 180, 60, false, mYellowPaint);
            }
            if ((direction & DIRECTION_RIGHT) > 0) {
                canvas.drawArc(rect, 300, 60, false, mYellowPaint);
            }
        }
    }

    private void drawClearTripe(Canvas canvas) {
        // Draws 120 lines, one every 3 degrees, from half the view width in to 2 dp outside the
        // background disc; the inner end is turned 5 degrees further, so each stripe slants, and
        // subtracting sin makes the angles run counterclockwise on screen.
        float outRadium = mCenterX;
        float innerRadium = mRadium + ScreenUtil.dp2px(2);
        for (int i = 0; i < 360; i+=3) {
            float xOuterPos = (float) (mCenterX + outRadium * Math.cos(degreeToRadian(i)));
            float yOuterPos = (float) (mCenterY - outRadium * Math.sin(degreeToRadian(i)));

            float xInnerPos = (float) (mCenterX + innerRadium * Math.cos(degreeToRadian(i + 5)));
            float yInnerPos = (float) (mCenterY - innerRadium * Math.sin(degreeToRadian(i + 5)));

            canvas.drawLine(xOuterPos, yOuterPos, xInnerPos, yInnerPos, mClearStripePaint);
        }
    }

    private void drawCircle(Canvas canvas) {
        // The centre is raised to mCenterY / 1.5 (150 gives 100), and the radius uses integer
        // division (125 / 4 gives 31).
        canvas.drawCircle(mCenterX, mCenterY / 1.5f, mRadium / 4, mWhitePaint);
    }

    private void drawArc(Canvas canvas) {
        RectF rectF1 = new RectF(mPadding, mPadding, width - mPadding, height - mPadding);
        // Draws 60 dashes of 3 degrees, one every 6 degrees, leaving gaps of equal size.
        for (int i = 0; i < 360; i+=6) {
            canvas.drawArc(rectF1, i, 3, false, mGreyPaint);
        }
    }

    private void drawBGPic(Canvas canvas) {
        // This disc has the same radius as the dashed ring, so the ring outlines it when the view
        // is square.
        canvas.drawCircle(mCenterX, mCenterY, mRadium, mBackgroundPaint);
    }

    /**
     * True only when detach stopped a running animation, so an attach restarts what detach
     * stopped, while a view already halted by stop() stays halted.
     */
    private boolean mStoppedOnDetach;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStoppedOnDetach) {
            mStoppedOnDetach = false;
            mAnimationPlayFlag = true;
            mThread = new Thread(this::runAnimationLoop);
            mThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before stop(), which clears the flag and may null the thread.
        mStoppedOnDetach = mThread != null && mAnimationPlayFlag;
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for onDraw, which derives all geometry from these two values.
        width = getWidth();
        height = getHeight();
        invalidate();
    }
}
