package com.selrilia.home.activity.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView whose content starts with a header that stays scrolled out of sight until the user
 * pulls it down. Layout: one ViewGroup child whose first child is the header. The listener gets
 * the shown part of the header in percent, with the touch action (MotionEvent.ACTION_UP = 1 on
 * release). Released while fully shown, the header stays open; otherwise it closes again.
 */
public class PTRScrollView extends ScrollView {

    public interface OnPullListener {
        void onPull(int progress, int action);
    }

    private OnPullListener listener;
    private boolean hidden;

    public PTRScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    /** Makes bottom tall enough that the content can always scroll the header out of sight. */
    public void reSize(final View bottom) {
        post(new Runnable() {
            @Override
            public void run() {
                int extra = getHeight() + header() - getChildAt(0).getHeight();
                if (extra > 0) {
                    bottom.setMinimumHeight(bottom.getHeight() + extra);
                }
            }
        });
    }

    /** Closes the header at once; it stays closed across later layouts until the user opens it. */
    public void quickHide() {
        hidden = true;
        scrollTo(0, header());
    }

    private int header() {
        View content = getChildAt(0);
        return content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                ? ((ViewGroup) content).getChildAt(0).getHeight() : 0;
    }

    private int progress() {
        int h = header();
        return h == 0 ? 0 : Math.max(0, h - getScrollY()) * 100 / h;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (hidden && getScrollY() < header()) {
            scrollTo(0, header());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onPull(progress(), MotionEvent.ACTION_MOVE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            hidden = false;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int p = progress();
            hidden = p < 100;
            if (p > 0 && hidden) {
                smoothScrollTo(0, header());
            }
            if (listener != null) {
                listener.onPull(p, MotionEvent.ACTION_UP);
            }
        }
        return handled;
    }
}
