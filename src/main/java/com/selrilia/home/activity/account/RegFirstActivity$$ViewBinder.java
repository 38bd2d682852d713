/*
 * Connects RegFirstActivity's view fields to the views of its layout and routes their clicks. bind
 * finds each view by id and casts it into the matching field of the target. For the Next button,
 * the protocol text and the back button, it also installs a DebouncingOnClickListener that
 * forwards the click to target.onClick. unbind clears the same four fields, so it belongs after
 * bind.
 */
package com.selrilia.home.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class RegFirstActivity$$ViewBinder<T extends RegFirstActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // mAccount only gets a lookup and a cast; it has no click handling, unlike the three views
        // below.
        view = finder.findRequiredView(source, R.id.account, "field 'mAccount'");
        target.mAccount = finder.castView(view, R.id.account, "field 'mAccount'");
        view = finder.findRequiredView(source, R.id.nextBtn, "field 'mNextBtn' and method 'onClick'");
        target.mNextBtn = finder.castView(view, R.id.nextBtn, "field 'mNextBtn'");
        // The debouncing listener drops taps that follow the first one too quickly, so a quick
        // double tap on Next runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.protocolText, "field 'mProtocolText' and method 'onClick'");
        target.mProtocolText = finder.castView(view, R.id.protocolText, "field 'mProtocolText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
        target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clearing the fields lets the activity stop holding its views; any code that touches them
     * after this gets null.
     */
    @Override public void unbind(T target) {
        target.mAccount = null;
        target.mNextBtn = null;
        target.mProtocolText = null;
        target.mLeftImbt = null;
    }
}
