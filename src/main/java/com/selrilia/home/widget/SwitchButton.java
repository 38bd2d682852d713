/*
 * A CompoundButton that draws itself. onDraw fills the whole view with a track with round ends and
 * puts a white knob at its right or left end by isChecked. onMeasure asks for 50x28 dp unless the
 * parent's spec decides otherwise. Being clickable, a tap toggles it through CompoundButton, and
 * setChecked redraws on each change.
 */
package com.selrilia.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Checkable drawn as a track with a knob: green with the knob right when checked, grey when not,
 * pale when disabled.
 */
public class SwitchButton extends CompoundButton {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        mPaint.setColor(isChecked() ? Color.parseColor("#4CAF50") : Color.parseColor("#BDBDBD"));
        // Alpha is set after the colour because setColor replaces the alpha too; the same way the
        // white knob is drawn opaque.
        mPaint.setAlpha(isEnabled() ? 255 : 90);
        canvas.drawRoundRect(0, 0, w, h, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(isChecked() ? w - r : r, r, r * 0.8f, mPaint);
    }
}
