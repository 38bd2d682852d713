/*
 * Connects GroupNameActivity's six annotated view fields to views found by id in the given source
 * and forwards clicks on the back and OK buttons to the activity's OnClick. The fields are usable
 * only between bind and unbind, and the ids here must match the activity's annotations.
 */
package com.selrilia.home.activity.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrilia.home.R;

public class GroupNameActivity$$ViewBinder<T extends GroupNameActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind (final ButterKnife.Finder finder, final T target, Object source){
        // The same View variable is reassigned for each id, so a listener must be set on it before
        // the next lookup replaces it.
        View view;
        // findRequiredView stops with the quoted description if the layout lacks this id, so a
        // missing view fails during binding instead of as a later null.
        view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt' and method 'OnClick'");
        target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
        // Clicks arriving too close after a previous one are dropped by the debouncing listener,
        // so a quick double tap calls OnClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                        target.OnClick(p0
                        );
                        }
                });
                view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
                target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
                view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt' and method 'OnClick'");
                target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
                view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.OnClick(p0
                        );
                        }
                });
                view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
                target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
                view = finder.findRequiredView(source, R.id.groupName, "field 'groupName'");
                target.groupName = finder.castView(view, R.id.groupName, "field 'groupName'");
                view = finder.findRequiredView(source, R.id.groupRemarksLayout, "field 'groupRemarksLayout'");
                target.groupRemarksLayout = finder.castView(view, R.id.groupRemarksLayout, "field 'groupRemarksLayout'");
                }

    @Override
    public void unbind (T target){
                // Only the field references are cleared; the listeners set during bind stay
                // attached.
                target.leftImbt = null;
                target.actionbarTitle = null;
                target.rightImbt = null;
                target.actionbar = null;
                target.groupName = null;
                target.groupRemarksLayout = null;
                }
                }
