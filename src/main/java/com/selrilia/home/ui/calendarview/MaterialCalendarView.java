/*
 * Builds a month calendar as a vertical layout: a header row of two arrow labels around a title,
 * and a custom MonthView that draws and handles the day grid. The month shown lives in mCurrent,
 * always a first-of-month day. month() turns it into a Calendar for both drawing and tap
 * hit-testing. Arrow taps and horizontal swipes go through moveMonth into setCurrentDate, which
 * updates the title, redraws and notifies the month listener. A tap on a day sets mSelected and
 * notifies the date listener; setSelectedDate changes the selection without notifying.
 */
package com.selrilia.home.ui.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrilia.home.common.CommonConstant;
import com.selrilia.home.ui.calendarview.format.TitleFormatter;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * One month at a time, weeks starting on Sunday: a title between month arrows, the week-day
 * labels and the days. A horizontal swipe also changes the month, a tap selects a day. Days with
 * schedules (CommonConstant.Schedule.sNotifyNum) get a dot; the selected day a filled circle.
 */
public class MaterialCalendarView extends LinearLayout {

    public interface OnTitleClickListener {
        void onTitleClick();
    }

    public interface OnDateChangedListener {
        void onDateChanged(MaterialCalendarView widget, CalendarDay date, boolean selected);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
    }

    /**
     * Fills the selected day's circle and colours today's number.
     */
    private static final int ACCENT = Color.parseColor("#2196F3");
    private final TextView mTitle;
    private final View mMonthView;
    // first day of the month shown
    private CalendarDay mCurrent;
    /**
     * Null until a day is set; a day outside the shown month matches no cell, so nothing is
     * highlighted.
     */
    private CalendarDay mSelected;
    /**
     * getShortWeekdays is indexed by Calendar.SUNDAY (1) through SATURDAY (7) with index 0 unused,
     * so copying 1..8 gives seven labels, Sunday first.
     */
    private String[] mWeekLabels = Arrays.copyOfRange(new DateFormatSymbols().getShortWeekdays(), 1, 8);
    private int mWeekLabelColor = Color.GRAY;
    private TitleFormatter mFormatter;
    private OnDateChangedListener mDateListener;
    private OnMonthChangedListener mMonthListener;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.addView(label("<", -1));
        // Step 0 adds no click handler; setOnTitleClickListener adds one later.
        mTitle = label(null, 0);
        // Width 0 with weight 1 lets the title take all the space left between the arrows.
        header.addView(mTitle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        header.addView(label(">", 1));
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mMonthView = new MonthView(context);
        addView(mMonthView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        Calendar today = Calendar.getInstance();
        // Day fixed to 1 so mCurrent compares equal to any other first-of-month of the same month
        // in setCurrentDate.
        mCurrent = new CalendarDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        // Needs mTitle already created, which is why it runs last.
        updateTitle();
    }

    /**
     * A header text; with a step, a tap moves that many months.
     */
    private TextView label(String text, final int step) {
        TextView view = new TextView(getContext());
        view.setPadding(dp(16), dp(8), dp(16), dp(8));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setTextColor(Color.DKGRAY);
        view.setText(text);
        if (step != 0) {
            view.setOnClickListener(v -> moveMonth(step));
        }
        return view;
    }

    private int dp(float value) {
        // Truncates: 16dp at density 2.75 gives 44 pixels.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private Calendar month() {
        Calendar c = Calendar.getInstance();
        // clear drops the current time and other fields from getInstance, so only the set date
        // counts and DAY_OF_WEEK is that of day 1.
        c.clear();
        c.set(mCurrent.getYear(), mCurrent.getMonth(), 1);
        return c;
    }

    private void moveMonth(int step) {
        Calendar c = month();
        // add carries into the year: month 11 plus 1 gives month 0 of the next year.
        c.add(Calendar.MONTH, step);
        setCurrentDate(new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1), true);
    }

    private void updateTitle() {
        // Without a formatter the month is shown 1-based: month 0 of 2024 becomes "2024-1".
        mTitle.setText(mFormatter != null ? mFormatter.format(mCurrent)
                : mCurrent.getYear() + "-" + (mCurrent.getMonth() + 1));
    }

    public CalendarDay getCurrentDate() {
        return mCurrent;
    }

    public void setCurrentDate(Calendar calendar) {
        setCurrentDate(new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1), false);
    }

    /**
     * Shows the month of the day and reports it if it changed. The month is swapped without
     * animation, smooth scroll or not.
     */
    public void setCurrentDate(CalendarDay day, boolean useSmoothScroll) {
        CalendarDay month = new CalendarDay(day.getYear(), day.getMonth(), 1);
        // The same month causes no redraw and no onMonthChanged, so the listener fires only on a
        // real change.
        if (month.equals(mCurrent)) {
            return;
        }
        mCurrent = month;
        updateTitle();
        mMonthView.invalidate();
        if (mMonthListener != null) {
            mMonthListener.onMonthChanged(this, month);
        }
    }

    public void setSelectedDate(Calendar calendar) {
        // Keeps the shown month and does not call the date listener.
        mSelected = new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mMonthView.invalidate();
    }

    public void setTitleFormatter(TitleFormatter formatter) {
        mFormatter = formatter;
        updateTitle();
    }

    /**
     * Seven labels, Sunday first.
     */
    public void setWeekDayLabels(String[] labels) {
        // onDraw reads indices 0 to 6, so the array needs at least seven entries.
        mWeekLabels = labels;
        mMonthView.invalidate();
    }

    public void setWeekDayLabelsColor(int color) {
        mWeekLabelColor = color;
        mMonthView.invalidate();
    }

    public void setOnTitleClickListener(final OnTitleClickListener listener) {
        // Replaces any earlier title handler.
        mTitle.setOnClickListener(v -> listener.onTitleClick());
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        mDateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        mMonthListener = listener;
    }

    /**
     * Redraws the days, e.g. after the schedule counts changed.
     */
    public void refreshAllView() {
        mMonthView.invalidate();
    }

    /**
     * Seven rows: the week-day labels, then up to six weeks.
     */
    private class MonthView extends View {
        /**
         * Shared by labels, circles and numbers; the colour is set again before each draw.
         */
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Down position, compared at ACTION_UP to tell a swipe from a tap.
         */
        private float mDownX, mDownY;

        MonthView(Context context) {
            super(context);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(dp(14));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height is always seven rows of 40dp (280dp); width follows the parent's spec.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), dp(40) * 7);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Row 0 holds the labels, rows 1 to 6 the weeks.
            float cw = getWidth() / 7f, ch = getHeight() / 7f;
            // Ascent is negative and descent positive, so half their negated sum moves the
            // baseline to centre text on a y coordinate.
            float baseline = -(mPaint.ascent() + mPaint.descent()) / 2;
            mPaint.setColor(mWeekLabelColor);
            for (int i = 0; i < 7; i++) {
                canvas.drawText(mWeekLabels[i], cw * (i + 0.5f), ch / 2 + baseline, mPaint);
            }
            Calendar c = month(), now = Calendar.getInstance();
            CalendarDay today = new CalendarDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            // Column of day 1: Sunday (DAY_OF_WEEK 1) gives 0.
            int first = c.get(Calendar.DAY_OF_WEEK) - 1;
            for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                int cell = first + d - 1;
                // With first = 3 (Wednesday), day 10 is cell 12: column 5 and week row 1, drawn at
                // y = ch * 2.5, below the label row and centred.
                float x = cw * (cell % 7 + 0.5f), y = ch * (cell / 7 + 1.5f);
                CalendarDay day = new CalendarDay(mCurrent.getYear(), mCurrent.getMonth(), d);
                boolean selected = day.equals(mSelected);
                if (selected) {
                    mPaint.setColor(ACCENT);
                    // Radius is 45% of the smaller cell side, so the circle stays inside the cell.
                    canvas.drawCircle(x, y, Math.min(cw, ch) * 0.45f, mPaint);
                }
                // Found by CalendarDay key, so this relies on CalendarDay's equals and hashCode.
                Integer count = CommonConstant.Schedule.sNotifyNum.get(day);
                if (count != null && count > 0) {
                    mPaint.setColor(selected ? Color.WHITE : Color.parseColor("#FF9800"));
                    // Dot sits 0.3 cell heights below the centre, white when on the blue circle.
                    canvas.drawCircle(x, y + ch * 0.3f, dp(2), mPaint);
                }
                // Selected wins over today, which wins over the default grey.
                mPaint.setColor(selected ? Color.WHITE : day.equals(today) ? ACCENT : Color.DKGRAY);
                canvas.drawText(String.valueOf(d), x, y + baseline, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = e.getX();
                mDownY = e.getY();
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                float cw = getWidth() / 7f, ch = getHeight() / 7f, dx = e.getX() - mDownX;
                // A swipe needs horizontal travel longer than one cell width and longer than
                // vertical travel; swiping left (dx < 0) moves to the next month.
                if (Math.abs(dx) > cw && Math.abs(dx) > Math.abs(e.getY() - mDownY)) {
                    moveMonth(dx < 0 ? 1 : -1);
                    return true;
                }
                Calendar c = month();
                // Inverts the onDraw layout, since DAY_OF_WEEK minus 1 is first. With DAY_OF_WEEK
                // 4, a tap in row 2, column 5 gives (2-1)*7+5-4+2 = 10.
                int d = ((int) (e.getY() / ch) - 1) * 7 + (int) (e.getX() / cw) - c.get(Calendar.DAY_OF_WEEK) + 2;
                // y >= ch skips the label row; blank cells before day 1 or after the last day give
                // d out of range and are ignored.
                if (e.getY() >= ch && d >= 1 && d <= c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    mSelected = new CalendarDay(mCurrent.getYear(), mCurrent.getMonth(), d);
                    invalidate();
                    if (mDateListener != null) {
                        mDateListener.onDateChanged(MaterialCalendarView.this, mSelected, true);
                    }
                }
            }
            // Returning true for every event, DOWN included, keeps the later UP coming to this
            // view.
            return true;
        }
    }
}
