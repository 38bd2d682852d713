/*
 * Connects RegPasswordActivity's four view fields to the views of its layout. bind finds each view
 * by id and casts it into the target's field. For the back button, the register button and the eye
 * icon, it also installs a DebouncingOnClickListener that forwards the click to target.onClick.
 * unbind nulls the same four fields, so it belongs after bind.
 */
package com.selrilia.home.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class RegPasswordActivity$$ViewBinder<T extends RegPasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
        target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onClick(p0);
            }
        });
        // The password field is only looked up and cast; the activity attaches its text watcher
        // itself.
        view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
        target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
        view = finder.findRequiredView(source, R.id.btnRegister, "field 'mBtnRegister' and method 'onClick'");
        target.mBtnRegister = finder.castView(view, R.id.btnRegister, "field 'mBtnRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.passwordchange, "field 'mPasswordchange' and method 'onClick'");
        target.mPasswordchange = finder.castView(view, R.id.passwordchange, "field 'mPasswordchange'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * After this the activity's view fields are null, so its click and watcher code must not touch
     * them.
     */
    @Override public void unbind(T target) {
        target.mLeftImbt = null;
        target.mPassword = null;
        target.mBtnRegister = null;
        target.mPasswordchange = null;
    }
}
