/*
 * Draws a microphone toggle with an elapsed-time label beneath it and a row of dots on each side,
 * and switches recording on or off when the icon is tapped. startRecord starts a Timer that
 * advances timeStr every second and a thread that calls postInvalidate every 200 to 399 ms;
 * stopRecord and detaching end both. The UI, timer and animation threads share flag, isEnable and
 * timeStr. Drawing and hit-testing use width and height from onSizeChanged, so layout must happen
 * first.
 */
package com.selrilia.home.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrilia.home.R;
import com.selrilia.home.utils.ScreenUtil;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceIndicateView extends View implements View.OnTouchListener{

    /**
     * Set only in onSizeChanged; until the first layout they are 0, which centres everything on
     * the top-left corner.
     */
    int width, height;
    /**
     * Loop condition of the animation thread; volatile so the UI thread's write to false reaches
     * it.
     */
    volatile boolean flag = false;
    Paint mPaint;
    /**
     * Written by the timer thread and read by drawText on the UI thread; each update replaces the
     * whole string.
     */
    volatile String timeStr = "00:00";
    /**
     * Unlike flag, onDetachedFromWindow leaves this set, which is what lets onAttachedToWindow
     * resume recording.
     */
    boolean isEnable = false;
    Thread mThread;
    Bitmap mVoiceOffBitmap, mVoiceOnBitmap;
    VoiceButtonClickListener mVoiceButtonClickListener;
    Timer mTimer;

    public VoiceIndicateView(Context context) {
        this(context, null);
    }

    public VoiceIndicateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceIndicateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mVoiceOffBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye_voice_mic_off);
        mVoiceOnBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye_voice_mic_on);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(ScreenUtil.dp2px(1));
        mPaint.setTextSize(40);
        setOnTouchListener(this);
    }

    public void startRecord() {
        isEnable = true;
        flag = true;
        mTimer = new Timer();
        // Delay 0 runs the first tick at once, so the label reads 00:01 right after starting.
        mTimer.schedule(new SecondTask(), 0, 1000);
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (flag) {
                    // The timer never redraws, so the clock only updates on these randomly spaced
                    // postInvalidate calls.
                    SystemClock.sleep(new Random().nextInt(200) + 200);
                    if (isEnable) {
                        postInvalidate();
                    }
                }
            }
        });
        if (!mThread.isAlive() || mThread.isInterrupted()) {
            mThread.start();
        }
        // Redraws at once so the on icon appears without waiting for the first animation tick.
        invalidate();
    }

    public void stopRecord() {
        flag = false;
        isEnable = false;
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
            mThread = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Only stopRecord resets the label; after a detach and reattach the count carries on from
        // its old value.
        timeStr = "00:00";
        invalidate();
    }

    // Advances the "mm:ss" counter by one second.
    class SecondTask extends TimerTask {
        @Override
        public void run() {
            if(timeStr.contains(":")) {
                int min = Integer.parseInt(timeStr.split(":")[0]);
                int sec = Integer.parseInt(timeStr.split(":")[1]);
                // Works in total seconds to carry over: "00:59" gives 60, so "01:00"; "09:59"
                // gives 600, so "10:00". Values under 10 get a leading zero.
                int newMin = (min*60+sec+1) / 60;
                int newSec = (min*60+sec+1) % 60;
                timeStr = (newMin >= 10 ? newMin : "0" + newMin) + ":" + (newSec >= 10 ? newSec : ("0" + newSec));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawButton(canvas);

        drawText(canvas);

        drawIndicate(canvas);
    }

    private void drawIndicate(Canvas canvas) {
        if (isEnable) {
            Random random = new Random();
            for (int i = 0; i < 8; i++) {
                // Eight dots per side, 15dp apart starting 35dp from the centre, each with a fresh
                // radius of 3 to 7 dp on every redraw.
                canvas.drawCircle(width/2 - ScreenUtil.dp2px(35) - ScreenUtil.dp2px(15)*i, height/2, ScreenUtil.dp2px(random.nextInt(5)+3), mPaint);
                canvas.drawCircle(width/2 + ScreenUtil.dp2px(35) + ScreenUtil.dp2px(15)*i, height/2, ScreenUtil.dp2px(random.nextInt(5)+3), mPaint);
            }
        } else {
            for (int i = 0; i < 10; i++) {
                // Idle: 10 fixed 3dp dots per side. Both rows are spaced 12dp apart.
                canvas.drawCircle(width/2 - ScreenUtil.dp2px(35) - ScreenUtil.dp2px(12)*i, height/2, ScreenUtil.dp2px(3), mPaint);
                canvas.drawCircle(width/2 + ScreenUtil.dp2px(35) + ScreenUtil.dp2px(12)*i, height/2, ScreenUtil.dp2px(3), mPaint);
            }
        }
    }

    private void drawText(Canvas canvas) {
        Rect rectBound = new Rect();
        mPaint.getTextBounds(timeStr, 0, timeStr.length(), rectBound);
        int textWidth = rectBound.width();
        int textHeight = rectBound.height();

        // Baseline sits one text height plus 5dp below the icon's bottom edge, measured from the
        // off icon.
        canvas.drawText(timeStr, width/2-textWidth/2, height/2 + mVoiceOffBitmap.getHeight()/2 + textHeight + ScreenUtil.dp2px(5), mPaint);
    }

    private void drawButton(Canvas canvas) {
        // Both icons are placed by the off icon's size, so they share a centre only if the
        // drawables match in size.
        canvas.drawBitmap(isEnable ? mVoiceOnBitmap : mVoiceOffBitmap, width/2-mVoiceOffBitmap.getWidth()/2, height/2-mVoiceOffBitmap.getHeight()/2, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching clears flag but keeps isEnable, so this restarts the timer and animation
        // thread.
        if (isEnable && !flag) {
            startRecord();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        flag = false;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int offX = (int) event.getX() - width/2;
        int offY = (int) event.getY() - height/2;
        // A release within 35dp of the centre on both axes, a square around the icon, toggles
        // recording.
        if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(offX) < ScreenUtil.dp2px(35) && Math.abs(offY) < ScreenUtil.dp2px(35)) {
            if (isEnable) {
                stopRecord();
                if (mVoiceButtonClickListener != null) {
                    mVoiceButtonClickListener.onStop();
                }
            } else {
                startRecord();
                if (mVoiceButtonClickListener != null) {
                    mVoiceButtonClickListener.onStart();
                }
            }
        }
        // Returning true for every event keeps the gesture coming to this view, including the
        // ACTION_UP checked above.
        return true;
    }

    /**
     * Notified only for taps; calling startRecord or stopRecord directly does not reach it.
     */
    public interface VoiceButtonClickListener {

        void onStart();

        void onStop();

    }

    public void setVoiceButtonClickListener(VoiceButtonClickListener voiceButtonClickListener) {
        mVoiceButtonClickListener = voiceButtonClickListener;
    }
}
