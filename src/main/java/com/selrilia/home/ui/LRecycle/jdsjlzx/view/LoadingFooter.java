/*
 * A centred grey text row whose wording follows the State passed to setState. Normal hides the
 * text and leaves an empty row.
 */
package com.selrilia.home.ui.LRecycle.jdsjlzx.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrilia.home.R;

/**
 * Last row of a paged list: empty while idle, then "loading", "no more" or a network error that
 * can be tapped to retry.
 */
public class LoadingFooter extends RelativeLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private final TextView mText;
    private State mState = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        mText = new TextView(context);
        // 12 dp converted to pixels, so at density 2 the padding is 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mText.setPadding(pad, pad, pad, pad);
        mText.setTextColor(Color.GRAY);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mText, lp);
        setGravity(Gravity.CENTER);
        // Applied once here so a new footer starts with its text hidden.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        // For Normal, setText falls through to the error string, but the text is gone then, so it
        // never shows.
        mText.setVisibility(state == State.Normal ? GONE : VISIBLE);
        mText.setText(state == State.Loading ? R.string.loading_footer_loading
                : state == State.TheEnd ? R.string.loading_footer_end : R.string.loading_footer_error);
    }
}
