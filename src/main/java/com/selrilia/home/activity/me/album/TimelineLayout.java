/*
 * Draws a horizontally scrollable timeline around a fixed red center line, with mMiddleLineTime as
 * the time under that line, at one of three zoom levels where one cell spans an hour, a minute or
 * five seconds. Tick labels (TimeInfo) and recorded-file bars (FileRect) are kept in two lists.
 * updateTimeInfo and updateFileInfo turn each entry's time offset from the center time into an x
 * position scaled by mCellWidth. Single-finger drags shift the center time by a
 * milliseconds-per-pixel factor and re-run both updates, while a two-finger pinch changes the zoom
 * level when the gesture ends. After any change of scale, time or size, both lists must be updated
 * and then invalidate called, and the public setters do this in that order; touch phases are also
 * reported to an optional timelineListener.
 */
package com.selrilia.home.activity.me.album;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class TimelineLayout extends View {

    //年-月-日 格式
    private static final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Bold sans-serif face set on the shared paint for the header. It is never reset, so tick
     * labels are drawn with the same face and the same header text size.
     */
    private static final Typeface mMiddleTimefont = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    private timelineListener listener;
    private int mType;//1 时  2分 3秒
    /**
     * Tick entries for the current zoom level. initTimeInfo rebuilds them and updateTimeInfo gives
     * them x positions.
     */
    private ArrayList<TimeInfo> mListInfo = new ArrayList<TimeInfo>();
    /**
     * File bars, appended by addFileInfo or addFileInfoList and cleared only by reset.
     */
    private ArrayList<FileRect> mListFileRectInfo = new ArrayList<FileRect>();

    private ScaleGestureDetector mScaleGestureDetector;
    private boolean mEventDownFlag = false;
    /**
     * X of the last accepted move. It is not advanced when a move is rejected, so small motions
     * add up until they pass mMoveSensitive.
     */
    private float mLastTouchX = 0f;
    private float mMoveSensitive = 0.2f; // larger to reject move operation

    /**
     * Pixel width of one scale unit. It stays 0 until onSizeChanged or setViewType runs.
     */
    private float mCellWidth = 0;

    /**
     * Half the view width. Every tick and bar position is an offset from this x.
     */
    private float mMiddleLineX = 0;
    private float mMiddleLineY = 15;
    /**
     * Starts at the moment of construction and is moved by drags, setCurrentTime and reset.
     */
    private GregorianCalendar mMiddleLineTime = new GregorianCalendar();

    private int mWidth = 0;
    private int mHeight = 0;
    private int mMiddleTimeSize = 0;
    private int mHourTimeSize = 0;
    /**
     * Tick labels sit on a baseline at half the view height, and the tick marks begin 4 px below
     * it.
     */
    private int mHourTimeY = 0;
    private int mHourTimeLineY = 0;
    private float mHourTimeLineHeight = 20f;


    /**
     * Milliseconds of time per pixel of drag. For example, in HOUR mode at width 800 the cell is
     * 200 px, so this is 3600000 / 200 = 18000 ms per pixel.
     */
    private float mMillsecondsForPixel = 0f;

    /**
     * Height of the bottom strip holding the background bar and the file bars.
     */
    private int  mFileRectHeight=12;
    private Paint mPaint = new Paint();

    /**
     * Set as soon as a two-pointer event arrives and cleared on the next ACTION_UP. Single-pointer
     * events in between are swallowed, so lifting one finger of a pinch does not start a drag.
     */
    boolean doubleP=false;

    /**
     * Mode codes compared against mType. setViewType and setModel take these values, and any other
     * value falls back to HOUR.
     */
    final int HOUR =1;
    final int MIN =2;
    final int SEC =3;

    public TimelineLayout(Context context) {
        super(context);
        init(context);
    }

    public TimelineLayout(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    void init(Context context) {
        //默认时
        mType = HOUR;
        // Runs before layout, while mCellWidth is still 0, so the tick ranges are 0. onSizeChanged
        // later recomputes them through updateTimeInfo.
        initTimeInfo();
        //字大小
        mMiddleTimeSize = sp2px(context, 12);
        mHourTimeSize = sp2px(context, 9);
        mMiddleLineY = sp2px(context, 10);
        // Only two-pointer events from onTouchEvent reach this detector.
        mScaleGestureDetector = new ScaleGestureDetector(context,new ScaleGestureListener());
    }

    void setViewType(int type) {
        switch (type) {
            case HOUR:
                mType = HOUR;
                // Integer division happens before the cast. For example, at width 1000 in SEC mode
                // the cell is 1000 / 11 = 90, giving 5000 / 90 ≈ 55.6 ms per pixel. Nothing is
                // rebuilt here, so callers must follow with initTimeInfo and both updates.
                mCellWidth =(float) (getWidth() / 4);
                mMillsecondsForPixel = (float) (3600 * 1000) / mCellWidth;
                break;
            case MIN:
                mType = MIN;
                mCellWidth = (float) (getWidth() / 10);
                mMillsecondsForPixel =(float) (60 * 1000) / mCellWidth;
                break;
            case SEC:
                mType = SEC;
                mCellWidth = (float) (getWidth() / 11);
                mMillsecondsForPixel = (float) (5 * 1000) / mCellWidth;
                break;
            default:
                mType = HOUR;
                mCellWidth =(float) (getWidth() / 4);
                mMillsecondsForPixel = (float) (3600 * 1000) / mCellWidth;
                break;
        }
    }

    void initTimeInfo() {
        // Cleared first so a mode switch replaces the ticks instead of appending to them.
        mListInfo.clear();
        switch (mType) {
            //1小时
            case HOUR:
                // 24 hourly ticks, each built from its offset in seconds (3600 * i), with a
                // position range spanning 24 cells.
                for (int i = 0; i < 24; ++i) {
                    TimeInfo tmpinfo = new TimeInfo(-1, (int) (3600 * i));
                    tmpinfo.setPosRange(0, 24 * mCellWidth);
                    tmpinfo.setType(HOUR);
                    mListInfo.add(tmpinfo);
                }
                break;
            //1分钟
            case MIN:
                // 60 ticks, one per minute, at offsets of 60 * i seconds.
                for (int i = 0; i < 60; ++i) {
                    TimeInfo tmpinfo = new TimeInfo(-1, (int) (60 * i));
                    tmpinfo.setPosRange(0, 60 * mCellWidth);
                    tmpinfo.setType(MIN);
                    mListInfo.add(tmpinfo);
                }
                break;
            //5秒钟
            case SEC:
                // 12 ticks five seconds apart, covering one minute.
                for (int i = 0; i < 12; ++i) {
                    TimeInfo tmpinfo = new TimeInfo(-1, (int) (5 * i));
                    tmpinfo.setPosRange(0, 12 * mCellWidth);
                    tmpinfo.setType(SEC);
                    mListInfo.add(tmpinfo);
                }
                break;
            // An unknown mType leaves the list empty.
            default:
                break;
        }
    }

    private int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Rounds half up, e.g. 12 sp at scaledDensity 2.0 gives 24.5, which becomes 24 px.
        return (int) (spValue * fontScale + 0.5f);
    }

    void updateTimeInfo() {
        Iterator<TimeInfo> itlist = mListInfo.iterator();

        // Only the time-of-day fields of the center time are read, so tick placement ignores the
        // date.
        int hour = mMiddleLineTime.get(Calendar.HOUR_OF_DAY);
        int minute = mMiddleLineTime.get(Calendar.MINUTE);
        int second = mMiddleLineTime.get(Calendar.SECOND);
        GregorianCalendar tmpTime = new GregorianCalendar();
        while (itlist.hasNext()) {
            TimeInfo tmp = itlist.next();
            int xpos =0;
            switch (mType) {
                //一小时
                case HOUR:
                    // For example, a tick at 14:00 with the center at 13:30:00 gives delta1 = 1800
                    // s, which is 0.5 of a 200 px cell, so x = center + 100.
                    long delta1 = (tmp.getHour() - hour) * 3600 + (tmp.getMinute() - minute) * 60
                            + tmp.getSecond() - second;
                    xpos = (int) mMiddleLineX + (int) (1000L * delta1 / (3600 * 1000.0) * mCellWidth);
                    tmp.setPosRange(0, 24 * mCellWidth);
                    tmp.setType(HOUR);
                    break;
                //一分钟
                case MIN:
                    // Minute mode ignores hours and compares only minute and second against the
                    // center.
                    long delta2 = (tmp.getMinute() - minute) * 60 + tmp.getSecond() - second;
                    xpos =(int) mMiddleLineX + (int) (1000L * delta2 / (60 * 1000.0) * mCellWidth);
                    tmp.setPosRange(0, 60 * mCellWidth);
                    tmp.setType(MIN);
                    break;
                //五秒钟
                case SEC:
                    // Second mode compares only the seconds field.
                    long delta3 = tmp.getSecond() - second;
                    xpos =(int) mMiddleLineX + (int) (1000L * delta3 / (5 * 1000.0) * mCellWidth);
                    tmp.setPosRange(0, 12 * mCellWidth);
                    tmp.setType(SEC);
                    break;
                default:
                    long delta4 = (tmp.getHour() - hour) * 3600 + (tmp.getMinute() - minute) * 60
                            + tmp.getSecond() - second;
                    xpos = (int) mMiddleLineX + (int) (1000L * delta4 / (3600 * 1000.0) * mCellWidth);
                    tmp.setPosRange(0, 24 * mCellWidth);
                    tmp.setType(HOUR);
                    break;
            }
            // The position is stored truncated to whole pixels.
            tmp.setPos(xpos);

        }
    }

    void updateFileInfo() {
        Iterator<FileRect> itlist = mListFileRectInfo.iterator();
        while (itlist.hasNext()) {
            FileRect tmp = itlist.next();
            float xpos = 0;
            float ypos = 0;
            int width = 0;
            long starttime = tmp.getStartTimeInMillis();
            long stoptime = tmp.getStopTimeInMillis();
            // Unlike the ticks, bars use full epoch milliseconds, so the date counts.
            long ntime = mMiddleLineTime.getTimeInMillis();


            switch (mType) {
                //一小时
                case HOUR:
                    // For example, a file starting 90 minutes before the center time, with a 200
                    // px cell, lands at center - 300 px.
                    xpos = mMiddleLineX + (float) ((starttime - ntime) / (3600 * 1000.0) * mCellWidth);
                    ypos = mHeight - mFileRectHeight;
                    width = (int) ((stoptime - starttime) / (3600 * 1000.0) * mCellWidth);
                    break;
                //一分钟
                case MIN:
                    xpos = mMiddleLineX + (float) ((starttime - ntime) / (60 * 1000.0) * mCellWidth);
                    ypos = mHeight - mFileRectHeight;
                    width = (int) ((stoptime - starttime) / (60 * 1000.0) * mCellWidth);
                    break;
                //五秒钟
                case SEC:
                    xpos = mMiddleLineX + (float) ((starttime - ntime) / (5 * 1000.0) * mCellWidth);
                    ypos = mHeight - mFileRectHeight;
                    width = (int) ((stoptime - starttime) / (5 * 1000.0) * mCellWidth);
                    break;
                default:
                    xpos = mMiddleLineX + (float) ((starttime - ntime) / (3600 * 1000.0) * mCellWidth);
                    ypos = mHeight - mFileRectHeight;

                    width = (int) ((stoptime - starttime) / (3600 * 1000.0) * mCellWidth);
                    break;
            }
            // Bars narrower than one pixel are widened to 1 so they stay visible. For example, a 2
            // s clip in HOUR mode with a 200 px cell comes to 0.11 px, which truncates to 0 and is
            // then set to 1.
            if (width == 0) {
                width = 1;
            }
            tmp.setPos(xpos, ypos, width, mFileRectHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mWidth = w;
        mMiddleLineX = w / 2;
        mHourTimeY = (int) (0.5 * h);
        mHourTimeLineY = mHourTimeY + 4;
        // At width 1080 in HOUR mode the cell is 270 px, which gives about 13333 ms per pixel.
        if (mType == HOUR) {
            mCellWidth = w / 4.0f;
            mMillsecondsForPixel = (float) (3600 * 1000) / mCellWidth;
        } else if (mType == MIN){
            mCellWidth = w / 8.0f;
            mMillsecondsForPixel = (float) (60 * 1000) / mCellWidth;

        }else{
            mCellWidth = w / 10.0f;
            mMillsecondsForPixel = (float) (1 * 5 * 1000) / mCellWidth;
        }
        // Re-places both lists because the center x and the cell width have just changed.
        updateTimeInfo();
        updateFileInfo();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Iterator<FileRect> itlist = mListFileRectInfo.iterator();
        Iterator<TimeInfo> itlist1 = mListInfo.iterator();
        mPaint.setColor(Color.RED);
        canvas.drawLine(mMiddleLineX, 0, mMiddleLineX, mHeight, mPaint);
        //绘制顶部时间
        String drawString = mTimeFormat.format(mMiddleLineTime.getTimeInMillis());// 获取年月日
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(mMiddleTimeSize);
        mPaint.setTypeface(mMiddleTimefont);
        // The measured width plus a 10 px gap is used as an offset, so the right end of the date
        // sits 10 px left of the center line.
        float newLen = mPaint.measureText(drawString) + 10;
        //绘制日期
        canvas.drawText(drawString, mMiddleLineX - newLen, mMiddleLineY, mPaint);
        //绘制时
        newLen = mMiddleLineX + 10;
        if (mType == HOUR) {

            drawString = String.format("%02d",mMiddleLineTime.get(Calendar.HOUR_OF_DAY));
            mPaint.setColor(Color.YELLOW);
            canvas.drawText(drawString, newLen, mMiddleLineY, mPaint);//时
            mPaint.setColor(Color.WHITE);
            newLen += mPaint.measureText(drawString); //加长度
            drawString = String.format(":%02d:%02d",mMiddleLineTime.get(Calendar.MINUTE),
                    mMiddleLineTime.get(Calendar.SECOND));
            canvas.drawText(drawString, newLen, mMiddleLineY, mPaint);//分秒
        }
        // Hour text here is white because the paint is still white from the date.
        if (mType == MIN) {
            drawString =String.format("%02d:",mMiddleLineTime.get(Calendar.HOUR_OF_DAY));
            canvas.drawText(drawString, newLen, mMiddleLineY, mPaint);//时
            //draw minute
            mPaint.setColor(Color.YELLOW);
            newLen += mPaint.measureText(drawString); //加长度
            drawString =String.format("%02d",mMiddleLineTime.get(Calendar.MINUTE));
            canvas.drawText(drawString, newLen, mMiddleLineY, mPaint);//分
            mPaint.setColor(Color.WHITE);
            newLen += mPaint.measureText(drawString); //加长度
            //draw second
            drawString = String.format(":%02d",mMiddleLineTime.get(Calendar.SECOND));
            canvas.drawText(drawString, newLen, mMiddleLineY, mPaint);//秒

        }
        if (mType == SEC) {
            //draw hour and minute
            drawString = String.format("%02d:%02d:",mMiddleLineTime.get(Calendar.HOUR_OF_DAY),
                    mMiddleLineTime.get(Calendar.MINUTE));
            canvas.drawText(drawString, newLen, mMiddleLineY, mPaint);//时分
            mPaint.setColor(Color.YELLOW);
            newLen += mPaint.measureText(drawString); //加长度
            //draw second
            drawString =String.format("%02d",mMiddleLineTime.get(Calendar.SECOND));
            canvas.drawText(drawString, newLen, mMiddleLineY, mPaint);//秒

        }

        // The SEC branch leaves the paint yellow, so white is restored before the ticks and the
        // bottom strip are drawn.
        mPaint.setColor(Color.WHITE);
        //绘制刻度
        while (itlist1.hasNext()) {
            TimeInfo tmp = itlist1.next();
            // Only ticks whose x lies within the view width are drawn.
            if (tmp.isInRange(0, mWidth)) {
                if (mType == HOUR) {
                    // The label is shifted left by half the width of "00:00" so it centers on the
                    // tick; MIN and SEC modes use "00".
                    canvas.drawText(tmp.getTime(), tmp.getX() - mPaint.measureText("00:00")/2, mHourTimeY, mPaint);
                }

                else if(mType==MIN) {
                    canvas.drawText(tmp.getTime(), tmp.getX()- mPaint.measureText("00")/2, mHourTimeY, mPaint);
                }
                else if (mType==SEC)
                {
                    canvas.drawText(tmp.getTime(), tmp.getX() - mPaint.measureText("00")/2, mHourTimeY, mPaint);
                }
                canvas.drawLine(tmp.getX(), mHourTimeLineY, tmp.getX(), mHourTimeLineY + mHourTimeLineHeight, mPaint);
            }

        }
        // White background strip along the bottom, drawn before the bars so they paint over it.
        canvas.drawRect(0, mHeight - mFileRectHeight, 0 + mWidth, mHeight, mPaint);
        //绘制文件条

        while (itlist.hasNext()) {
            FileRect tmp = itlist.next();
            // Blue is set for each bar, and the view's horizontal bounds are passed to the bar's
            // draw.
            mPaint.setColor(Color.BLUE);
            tmp.draw(canvas, mPaint, 0, mWidth);
        }
    }

    private void onActionDown(MotionEvent event) {

        if (listener != null){
            // The listener is notified before the touch position is recorded.
            listener.down();
        }
        mLastTouchX = event.getX();
        mEventDownFlag = true;
    }


    private void onActionMove(MotionEvent event) {
        if (listener != null){
            // Called on every move event, including ones then rejected as too small.
            listener.move();
        }
        float movex = event.getX() - mLastTouchX;
        if (Math.abs(movex) < mMoveSensitive) {
            return;
        }
        mLastTouchX = event.getX();
        // A positive movex (finger moving right) moves the center time earlier, since
        // updateMiddleLineTime subtracts it.
        UpdateDataPos(movex);
        invalidate();
    }

    private void onActiveUp(MotionEvent event) {
        mEventDownFlag = false;
        if (listener != null){
            listener.up();
        }
    }

    // start time < stop time
    private FileRect createFileRectInfo(int type, Calendar startTime, Calendar stopTime) {
        // Uses the same placement formula as updateFileInfo, but a width under one pixel stays 0
        // here until the next updateFileInfo.
        long middleTime = mMiddleLineTime.getTimeInMillis();
        long starttime = startTime.getTimeInMillis();
        long stoptime = stopTime.getTimeInMillis();

        float xpos = 0;
        int width = 0;

        switch (mType) {
            //一小时
            case HOUR:
                xpos = mMiddleLineX + (float) (((starttime - middleTime) / (3600 * 1000.0)) * mCellWidth);
                width = (int) (((stoptime - starttime) / (3600 * 1000.0)) * mCellWidth);
                break;
            //一分钟
            case MIN:
                xpos = mMiddleLineX + (float) (((starttime - middleTime) / (60 * 1000.0)) * mCellWidth);
                width = (int) (((stoptime - starttime) / (60 * 1000.0)) * mCellWidth);
                break;
            //五秒钟
            case SEC:
                xpos = mMiddleLineX + (float) (((starttime - middleTime) / (5 * 1000.0)) * mCellWidth);
                width = (int) (((stoptime - starttime) / (5 * 1000.0)) * mCellWidth);
                break;
            default:
                xpos = mMiddleLineX + (float) (((starttime - middleTime) / (3600 * 1000.0)) * mCellWidth);
                width = (int) (((stoptime - starttime) / (3600 * 1000.0)) * mCellWidth);
                break;
        }
        return new FileRect(xpos, mHeight - mFileRectHeight, width, mFileRectHeight, type, startTime, stopTime);
    }

    public void addFileInfo(int type, Calendar startTime, Calendar stopTime) {
        // Entries with a missing time are silently ignored.
        if (startTime == null || stopTime == null) {
            return;
        }
        mListFileRectInfo.add(createFileRectInfo(type, startTime, stopTime));
        invalidate();
    }

    public void addFileInfoList(List<FileInfo> fileInfo) {
        if (fileInfo == null) {
            return;
        }
        Iterator<FileInfo> iterator = fileInfo.iterator();
        FileInfo tmpFileInfo = null;
        while (iterator.hasNext()) {
            tmpFileInfo = iterator.next();
            // Null entries are skipped, and a single invalidate covers the whole batch.
            if(null == tmpFileInfo){
                continue;
            }
            mListFileRectInfo.add(createFileRectInfo(tmpFileInfo.getType(), tmpFileInfo.getStartTime(),
                    tmpFileInfo.getStopTime()));
        }
        invalidate();
    }

    private void updateMiddleLineTime(float deltaPixels) {
        // For example, 18000 ms per pixel times a 10 px drag gives 180000, so the center moves 3
        // minutes earlier.
        long deltaTime = (long) (mMillsecondsForPixel * deltaPixels);
        long nextMiddleLineTime = mMiddleLineTime.getTimeInMillis() - deltaTime;
        mMiddleLineTime.setTimeInMillis(nextMiddleLineTime);
    }

    private void UpdateDataPos(float deltaPixels) {
        // The time is updated first because both position updates read mMiddleLineTime.
        updateMiddleLineTime(deltaPixels);
        updateTimeInfo();
        updateFileInfo();
    }

    /**
     * return true if handle touch event;
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        // More than two pointers are ignored, yet the event is still reported as handled.
        if (event.getPointerCount() <= 2) {
            if (event.getPointerCount() == 2) {
                doubleP = true;
                handled= mScaleGestureDetector.onTouchEvent(event);
            } else if (doubleP) {
                // After a pinch, events are dropped until the up, which ends the pinch state and
                // fires scaleEnd.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    doubleP =false;
                    if (listener != null){
                        listener.scaleEnd();
                    }
                }
            }
            else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onActionDown(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        onActionMove(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        onActiveUp(event);
                        break;
                    default:
                        break;
                }
            }
        }
        // True in every case except the two-pointer path, which returns the detector's result.
        return handled;
    }

    public void setModel(int type) {
        // The cell width must be set before initTimeInfo, because the ticks take their position
        // range from it.
        setViewType(type);
        initTimeInfo();
        updateTimeInfo();
        updateFileInfo();
        invalidate();
    }

    public void reset() {
        // Switches to HOUR mode, drops all bars and centers the view on the current time.
        setModel(HOUR);
        mListFileRectInfo.clear();
        //设置当前时间
        setCurrentTime(Calendar.getInstance());
        invalidate();
    }

    public void setCurrentTime(Calendar currentTime) {
        // Only the milliseconds are copied, so later changes to the caller's Calendar do not move
        // the view.
        mMiddleLineTime.setTimeInMillis(currentTime.getTimeInMillis());
        updateTimeInfo();
        updateFileInfo();
        invalidate();
    }

    public long getCurrentTime() {
        return mMiddleLineTime.getTimeInMillis();
    }
    /**
     * down, move and up report single-finger phases. scaleEnd fires when the last finger lifts
     * after a two-finger gesture.
     */
    public interface timelineListener {
        public void scaleEnd();
        public void up();
        public void move();
        public void down();
    }
    public void settimelineListener(timelineListener tr) {
        listener = tr;
    }

    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener{
    	/**
    	 * Span at the start of the pinch and the latest span; the zoom decision compares them.
    	 */
    	private float oldDist;
		private float newDist;
    	
		@Override  
        public  boolean  onScale(ScaleGestureDetector detector)  {  
			newDist = detector.getCurrentSpan();
            // Only the latest span is recorded here, and the zoom change is made once in
            // onScaleEnd.
            return  false;  
        } 

		
		@Override  
        public  boolean  onScaleBegin(ScaleGestureDetector detector)  {  
            oldDist=detector.getCurrentSpan();
            newDist=detector.getCurrentSpan(); 
			return  true;  
        } 
		
		@Override  
        public  void  onScaleEnd(ScaleGestureDetector detector)  {  
			// The span ratio picks the mode. For example, a span going from 300 to 250 gives 0.83
			// (under 0.9), which zooms out from MIN to HOUR, and a ratio above 1.1 zooms in. A
			// ratio between the two keeps the mode, and HOUR and SEC do not go further out or in.
			if (newDist / oldDist < 0.9) {
				// 缩小
				if (mType == MIN)setViewType(HOUR);
				else if (mType == SEC)setViewType(MIN);
				
			} else if (newDist / oldDist > 1.1) {
				// 放大
				if (mType ==HOUR)setViewType(MIN);
				else if (mType == MIN)setViewType(SEC);
			}
			// Lists are rebuilt and redrawn even when the mode did not change.
			initTimeInfo();
			updateTimeInfo();
			updateFileInfo();
			invalidate();
		}
    }
}
