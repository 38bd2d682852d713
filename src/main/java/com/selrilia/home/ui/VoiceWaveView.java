/*
 * Custom view that shows a centred mic icon and toggles recording when tapped near the centre.
 * startRecord starts a Timer that advances an "mm:ss" string once a second and a background thread
 * that calls postInvalidate about every 16 ms. Each redraw then moves two dotted sine curves whose
 * amplitudes stay between height/40 and height/10. Amplitudes can be raised from volume values
 * through the two setters, and they decay on every frame. stopRecord clears the flags, interrupts
 * the thread and resets the timer text.
 */
package com.selrilia.home.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.utils.ScreenUtil;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceWaveView extends View implements View.OnTouchListener
{
    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    Path mPath = new Path();
    Path mPath2 = new Path();
    int width;
    int height;
    Timer mTimer;
    /**
     * Keeps the redraw thread's loop running; it is volatile because the background thread reads
     * it.
     */
    volatile boolean flag = false;
    /**
     * Written by the Timer thread and read by onDraw, always in "mm:ss" form.
     */
    volatile String timeStr = "00:00";
    Bitmap voiceOff;
    Bitmap voiceOn;
    boolean isEnable = false;
    volatile float baseWaveHeight;
    volatile float currentWaveHeight;
    volatile float currentWaveHeight2;
    float currentPase = 0 ;
    /**
     * The second curve starts a quarter period ahead, so the two curves do not coincide on the
     * first frame.
     */
    float currentPase2 = (float) Math.PI / 2;
    int mWaveColor;
    Thread mThread;
    VoiceWaveClickListener mVoiceButtonClickListener;

    public VoiceWaveView(Context context)
    {
        this(context, null);
    }

    public VoiceWaveView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public VoiceWaveView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        try
        {
            // If this lookup throws NullPointerException, the wave falls back to plain blue.
            mWaveColor = ContextCompat.getColor(QLinkApp.application, R.color.blueIndexStatus);
        } catch (NullPointerException e)
        {
            mWaveColor = Color.BLUE;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(ScreenUtil.dp2px(1));
        mPaint.setColor(mWaveColor);
        setOnTouchListener(this);
        // Both icons are decoded once; voiceOff's size positions the icon and the text in either
        // state.
        voiceOff = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye_mic_white_off);
        voiceOn = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye_mic_white_on);
    }

    public interface VoiceWaveClickListener
    {
        void onStart();

        void onStop();
    }

    public void startRecord()
    {
        isEnable = true;
        flag = true;
        //开启计时器
        mTimer = new Timer();
        // With a delay of 0, the first tick runs at once, so the text shows 00:01 almost as soon
        // as recording starts.
        mTimer.schedule(new SecondTask(), 0, 1000);
        //开启波形更新线程
        mThread = new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                while (flag)
                {
                    // The roughly 16 ms sleep gives about 60 redraws per second; postInvalidate is
                    // used because this runs off the UI thread.
                    SystemClock.sleep(16);
                    if (isEnable)
                    {
                        // 重建view
                        postInvalidate();
                    }
                }
            }
        });

        if (!mThread.isAlive() || mThread.isInterrupted())
            mThread.start();
        invalidate();
    }

    public void stopRecord()
    {
        flag = false;
        isEnable = false;
        // The timer is cancelled and the text reset only while a live thread is held; otherwise
        // only the flags clear.
        if (mThread != null && mThread.isAlive())
        {
            mThread.interrupt();
            mTimer.cancel();
            timeStr = "00:00";
            mThread = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Stops the thread and timer so they no longer post redraws after the view leaves the
        // window.
        stopRecord();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        //画波形
        drawWave(canvas);
        //画按钮
        drawButton(canvas);
        //画文字
        drawText(canvas);
    }

    private void drawWave(Canvas canvas)
    {
        mPath.reset();
        mPath2.reset();
        if (isEnable)
        {
            // Per frame, phase one rises by 0.10–0.14 rad and phase two falls by 0.10–0.19 rad, so
            // the curves drift in opposite directions at jittered speeds.
            currentPase += (new Random().nextInt(5) + 10) * 0.01f;
            currentPase2 -= (new Random().nextInt(10) + 10) * 0.01f;

            // Amplitudes shrink by up to 0.01 px per frame and sink toward the floor unless the
            // setters raise them; the clamps use integer division, so height 400 gives 10 to 40
            // px.
            currentWaveHeight -= new Random().nextInt(1000) * 0.00001;
            currentWaveHeight2 -= new Random().nextInt(1000) * 0.00001;
            if (currentWaveHeight > height / 10)
                currentWaveHeight = height / 10;
            if (currentWaveHeight < height / 40)
                currentWaveHeight = height / 40;
            if (currentWaveHeight2 > height / 10)
                currentWaveHeight2 = height / 10;
            if (currentWaveHeight2 < height / 40)
                currentWaveHeight2 = height / 40;

            float tmpY = 0;
            float tmpY2 = 0;
            // One dot per pixel column across the width; dividing by 100 makes one sine period
            // about 628 px.
            for (float i = -width / 2; i < width / 2; i += 1)
            {
                tmpY = (float) Math.sin(i / 100 + currentPase) * currentWaveHeight + height / 2;
                tmpY2 = (float) Math.sin(i / 100 + currentPase2) * currentWaveHeight2 + height / 2;
                // Each sample is a filled 1 dp circle, so each curve is drawn as a string of dots,
                // not a stroked line.
                mPath.addCircle(width / 2 + i, tmpY, ScreenUtil.dp2px(1), Path.Direction.CCW);
                mPath2.addCircle(width / 2 + i, tmpY2, ScreenUtil.dp2px(1), Path.Direction.CCW);
            }
            canvas.drawPath(mPath, mPaint);
            canvas.drawPath(mPath2, mPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
        baseWaveHeight = height / 40;
        // Starting values sit just above the height/40 floor, and the two curves start slightly
        // apart.
        currentWaveHeight = baseWaveHeight * 1.01f;
        currentWaveHeight2 = baseWaveHeight * 1.05f;
    }

    /**
     * Volume is clamped to 50..80 and mapped to height/(40-(v-50)) with integer division; at
     * height 400, volume 65 gives 400/25 = 16, and volume 90 gives 400/10 = 40.
     */
    public void setCurrentWaveHeight(int volume)
    {
        volume = volume < 50 ? 50 : volume;
        volume = volume > 80 ? 80 : volume;
        volume = volume - 50;
        currentWaveHeight = height / (volume * -1 + 40);
    }

    public void setCurrentWaveHeight2(int volume)
    {
        volume = volume < 50 ? 50 : volume;
        volume = volume > 80 ? 80 : volume;
        volume = volume - 50;
        currentWaveHeight2 = height / (volume * -1 + 40);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only an ACTION_UP within 35 dp of the centre on both axes toggles recording; every event
        // is consumed so the up event keeps arriving.
        int offX = (int) event.getX() - width / 2;
        int offY = (int) event.getY() - height / 2;
        if (event.getAction() == MotionEvent.ACTION_UP)
            if (Math.abs(offX) < ScreenUtil.dp2px(35) && Math.abs(offY) < ScreenUtil.dp2px(35))
            {
                if (isEnable)
                {
                    stopRecord();
                    if (mVoiceButtonClickListener != null)
                        mVoiceButtonClickListener.onStop();
                } else
                {
                    startRecord();
                    if (mVoiceButtonClickListener != null)
                        mVoiceButtonClickListener.onStart();
                }
            }
        return true;
    }

    private void drawText(Canvas canvas)
    {
        Rect rectBound = new Rect();
        // The text size is 76 raw pixels, not dp; the measured text width centres the text
        // horizontally.
        mPaint.setTextSize(76);
        mPaint.getTextBounds(timeStr, 0, timeStr.length(), rectBound);
        int width = rectBound.width();
        int height = rectBound.height();
        if (isEnable)
            canvas.drawText(timeStr, this.width / 2 - width / 2, this.height / 2 - voiceOff.getHeight() / 2 + ScreenUtil.dp2px(5), mPaint);
    }

    private void drawButton(Canvas canvas)
    {
        canvas.drawBitmap(isEnable ? voiceOn : voiceOff, width / 2 - voiceOff.getWidth() / 2, height / 2 - voiceOff.getHeight() / 2, null);
    }

    class SecondTask extends TimerTask
    {

        @Override
        public void run()
        {
            if (timeStr.contains(":"))
            {
                // Adds one second and carries into minutes, so "00:59" becomes 60 s and then
                // "01:00"; values under 10 are zero-padded.
                int min = Integer.parseInt(timeStr.split(":")[0]);
                int sec = Integer.parseInt(timeStr.split(":")[1]);
                int newMin = (min * 60 + sec + 1) / 60;
                int newSec = (min * 60 + sec + 1) % 60;
                timeStr = (newMin < 10 ? ("0" + newMin) : newMin) + ":" + (newSec < 10 ? ("0" + newSec) : newSec);
            }
        }
    }

    /**
     * The listener is notified only for taps, after the state toggles, not when startRecord or
     * stopRecord is called directly.
     */
    public void setVoiceButtonClickListener(VoiceWaveClickListener mVoiceButtonClickListener)
    {
        this.mVoiceButtonClickListener = mVoiceButtonClickListener;
    }
}
