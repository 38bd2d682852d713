/*
 * Draws a row of evenly spaced dots centered in the view, with the selected dot (counted from 1)
 * drawn larger and in a highlight color. When a non-negligible offset is set, every dot is drawn
 * plain and the highlight floats away from the selected dot by the offset times the spacing.
 * Callers set the count, selection and offset, and those setters redraw.
 */
package com.selrilia.home.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.utils.ScreenUtil;

/**
 * 可选中指示点指示view
 * <p>Methods in this class produce a dynamic effect of SELECTED point</p>
 */
public class PageDotIndicateView extends View {

    int mDotCount = 1 ;

    int mSelectedDot = 1 ;

    int width;

    int height;

    int mSpan;

    float mDotRadium;

    int mDotColor;

    /**
     * Rebuilt on every draw as a copy of mPaint with the highlight color.
     */
    Paint mPaint2;

    /**
     * 移动点偏移量
     */
    double mCurrentDotOffset;

    Paint mPaint ;

    public PageDotIndicateView(Context context) {
        this(context,null);
    }

    public PageDotIndicateView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PageDotIndicateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
        initMainView(context);
    }

    public void  setSelectedDot(int selectedDot){
        // Clamps to 1 to mDotCount: with 5 dots, 7 selects dot 5 and 0 selects dot 1.
        if(selectedDot>= mDotCount)selectedDot= mDotCount;
        if(selectedDot<=1)selectedDot=1;
        mSelectedDot =selectedDot;
        invalidate();
    }

    public void setCurrentDotOffset(double currentDotOffset) {
        this.mCurrentDotOffset = currentDotOffset;
        invalidate();
    }

    public void setDotCount(int dotCount){
        if(dotCount<1){
            throw new UnsupportedOperationException("should bigger than 1");
        }
        mDotCount = dotCount;
        invalidate();
    }

    public void setSpan(int span){
        mSpan = span;
        invalidate();
    }

    public void setDotRadium(float dotRadium){
        mDotRadium = dotRadium;
        invalidate();
    }

    public void setDotColor(int dotColor){
        mDotColor = dotColor;
        invalidate();
    }

    private void initMainView(Context context) {
        mDotColor = ContextCompat.getColor(context,R.color.grey1);
        mDotRadium = ScreenUtil.dp2px(3);
        mSpan = ScreenUtil.dp2px(10);
        // Both are 0 this early; onSizeChanged supplies the real size.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mDotRadium);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mDotColor);

        mPaint2  = new Paint(mPaint);
        mPaint2.setColor(ContextCompat.getColor(QLinkApp.application,R.color.blueIndexStatus));

        int mScreenWidth = width;
        int mScreenMiddle = mScreenWidth / 2;
        int normalDotY = height/2;//y of the dots

        final int DOT_SIZE = mDotCount;
        int normolDotX = 0;
        // normolDotX lies one span left of the first dot, so dot i sits at normolDotX plus i
        // spans. With span 10 and middle 100, 3 dots give 80 and dots at 90, 100, 110; 4 dots give
        // 75 and dots at 85, 95, 105, 115.
        if(DOT_SIZE % 2 == 0){
            normolDotX = mScreenMiddle - mSpan * ((DOT_SIZE - 1) / 2) - mSpan/2-mSpan;
        }else {
            normolDotX = mScreenMiddle - mSpan * (DOT_SIZE / 2)-mSpan;
        }

        // Offsets within 0.01 of zero count as at rest.
        boolean isOnMove = Math.abs(mCurrentDotOffset) > 0.01;

        for (int i = 1; i <= DOT_SIZE; i++){

            if(isOnMove)canvas.drawCircle(mSpan * i + normolDotX, normalDotY, mDotRadium, mPaint);
            else canvas.drawCircle(mSpan * i + normolDotX, normalDotY, i == mSelectedDot ? mDotRadium * 1.3f : mDotRadium, i == mSelectedDot ? mPaint2 : mPaint);

         }

        if(isOnMove){
            // Example: 3 dots, span 10, middle 100, selected dot 2, offset 0.5 gives 80 + 20 + 5 =
            // 105, halfway between dots 2 and 3.
            float floatDotX = (float) (mSelectedDot *mSpan+normolDotX + mSpan * mCurrentDotOffset);
            canvas.drawCircle(floatDotX, normalDotY, mDotRadium * 1.3f, mPaint2);
        }

    }
}
