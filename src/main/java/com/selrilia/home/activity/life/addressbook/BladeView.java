/*
 * Draws a vertical index of the letters A–Z plus "#", with a search icon above them, and turns
 * touches on it into letter picks. dispatchTouchEvent maps the touch y to an index, highlights it
 * through choose, calls the listener with that letter and shows a centered popup holding it. On
 * ACTION_UP the highlight is cleared and the popup is closed 800 ms later through handler and
 * dismissRunnable. Spacing, offsets and text size all depend on the app's density dpi: below 280,
 * 20 px of the height is reserved and the letters start about 18 px down; otherwise 100 px is
 * reserved.
 */
package com.selrilia.home.activity.life.addressbook;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.utils.ScreenUtil;

public class BladeView extends View {
    private OnItemClickListener mOnItemClickListener;
    /**
     * 27 entries; index 26 is "#", which showPopup relies on.
     */
    String[] subTitle = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z",
            "#"};
    /**
     * Index of the highlighted letter, or -1 when none is highlighted.
     */
    int choose = -1;
    Paint paint = new Paint();
    boolean showBkg = false;
    private TextView mPopupText;
    /**
     * Posted by dismissPopup so that the popup closes only after a delay.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Handler handler = new Handler();
    private PopupWindow mPopupWindow;
    Context mContent;
    public BladeView(Context context) {
        this(context, null);
    }

    public BladeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContent = context;
    }

    public BladeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBkg) {
            canvas.drawColor(Color.parseColor("#ffffff"));
        }
        int densityDpi= QLinkApp.getApplication().getDensityDpi();
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // For example, height 1000 at 320 dpi gives (1000-100)/27 = 33 px per letter.
        int singleHeight = (height - 100) / subTitle.length;
        if (densityDpi<280){
            singleHeight = (height - 20) / subTitle.length;
        }
        Rect iconRect = new Rect();
        for (int i = 0; i < subTitle.length; i++) {
            paint.setColor(Color.parseColor("#333333"));
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            paint.setTypeface(Typeface.DEFAULT_BOLD);// 粗体
            paint.setFakeBoldText(true);// 仿粗体
            paint.setAntiAlias(true);// 抗锯齿
            // Text size 25 for dpi in (240, 320], 35 above 320, and 15 at or below 240.
            if (densityDpi>240 && densityDpi<=320){
                paint.setTextSize(25);
            }else if (densityDpi>320){
                paint.setTextSize(35);
            }else {
                paint.setTextSize(15);
            }
            if (i == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
            }
            float xPos = width / 2 - paint.measureText(subTitle[i]) / 2;
            // With singleHeight 33, the first letter's baseline is at 33+100 = 133 px.
            float yPos = singleHeight * i + singleHeight + 100;
            if (densityDpi<280){
                yPos = singleHeight * i + singleHeight + 18;
            }
            // The icon is sized to the bounds of "A" at the text size of the current pass; only
            // the last pass's value is kept after the loop.
            paint.getTextBounds("A", 0, 1, iconRect);
            canvas.drawText(subTitle[i], xPos, yPos, paint);
            // The paint is reset because each pass sets every attribute again, and the icon below
            // is drawn with this reset paint.
            paint.reset();
        }
        int widthc = iconRect.width();
        int heightc=iconRect.height();
        int left = width / 2 - widthc / 2;
        // Centers the icon half a letter-slot above the 100 px offset, for example 100 - 33/2 =
        // 84; in the low-dpi branch 10 - singleHeight/2 can be negative.
        int tp = 100 - singleHeight / 2;
        if (densityDpi<280){
            tp = 10 - singleHeight / 2;
        }
        // The icon resource is decoded again on every draw and scaled into the rect built from the
        // "A" bounds.
        canvas.drawBitmap(BitmapFactory.decodeResource(mContent.getResources(),
                        R.drawable.search_contact), null,
                new Rect(left, tp, left + widthc, tp + heightc), paint);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int densityDpi= QLinkApp.getApplication().getDensityDpi();
        Log.i("0927","dispatchTouchEvent: "+densityDpi);
        int action = event.getAction();
        // The touch y is shifted up by 20 dp before it is mapped to a letter.
        float y = event.getY() - ScreenUtil.dp2px(20);// 点击y坐标
        final int oldChoose = choose;
        // This parses as (y/(h-100))*27 - 1; for example, y = 450 with h = 1000 gives 13.5-1 =
        // 12.5, which truncates to 12, "M".
        int c = (int) (y / (getHeight()-100) * subTitle.length-1);// 点击y坐标所占总高度的比例*subTitle数组的长度就等于点击的那一项

        // The low-dpi branch has no -1 shift and divides by h-20, matching the spacing in onDraw.
        if (densityDpi<280){
            c = (int) (y / (getHeight()-20) * subTitle.length);// 点击y坐标所占总高度的比例*subTitle数组的长度就等于点击的那一项
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != c) {
                    // Out-of-range indices, such as a touch above the first letter, are ignored,
                    // and choose keeps its old value.
                    if (c >= 0 && c < subTitle.length ) {
                        performItemClicked(c);
                        choose = c;
                        invalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_DOWN:
                showBkg = true;
                if (oldChoose != c) {
                    if (c >= 0 && c < subTitle.length ) {
                        performItemClicked(c);
                        choose = c;
                        invalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                showBkg = false;
                choose = -1;
                dismissPopup();
                invalidate();
                break;

        }
        // Returns true for every event, so this view takes the whole gesture and onTouchEvent is
        // not reached through here.
        return true;
    }

    /**
     * Measures text at iTextSize scaled by the display's scaledDensity, so the result is in
     * pixels.
     */
    public float getTextWidth(String text, int iTextSize) {
        TextPaint p = new TextPaint();
        float scaledDensity = this.getContext().getResources().getDisplayMetrics().scaledDensity;
        p.setTextSize(iTextSize*scaledDensity);
        float fPadding = p.measureText(text);
        return fPadding;
    }

    private void showPopup(int index) {
        String text;
        if (index == 26) {
            text = "#";
        } else {
            // 65 is the character code of 'A', so index 0 gives "A" and index 25 gives "Z".
            text = Character.toString((char) (65 + index));
        }
        // The TextView and PopupWindow are built once and reused, and later calls only change the
        // text.
        if (mPopupWindow == null) {
            handler.removeCallbacks(dismissRunnable);
            mPopupText = new TextView(getContext());
            mPopupText.setBackgroundColor(Color.GRAY);
            mPopupText.setTextColor(Color.CYAN);
            mPopupText.setTextSize(40);
            mPopupText.setPadding(20, 10, 20, 10);
            mPopupText.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            mPopupText.setLayoutParams(params);
            mPopupWindow = new PopupWindow(mPopupText,
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        mPopupText.setText(text);
        // It is dismissed first because showAtLocation does nothing while the popup is already
        // showing.
        mPopupWindow.dismiss();
        mPopupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
    }

    private void dismissPopup() {
        handler.postDelayed(dismissRunnable, 800);
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    public interface OnItemClickListener {
        void onItemClick(String s);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The popup appears only when a listener is set, so without one touches still highlight but
     * show nothing.
     */
    private void performItemClicked(int item) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(subTitle[item]);
            showPopup(item);
        }
    }

}
