/*
 * Ties GroupAnnouncementActivity's six annotated view fields to views looked up by id in the given
 * source and sends clicks on the back and OK buttons to the activity's OnClick. The activity may
 * use those fields only after bind has run, and unbind clears them again.
 */
package com.selrilia.home.activity.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrilia.home.R;

public class GroupAnnouncementActivity$$ViewBinder<T extends GroupAnnouncementActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind (final ButterKnife.Finder finder, final T target, Object source){
        // A single View local is reused for every lookup, so each click listener has to be
        // attached right after its own lookup and before view is reassigned.
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // inflated layout, so a renamed id shows up at bind time instead of as a later null field.
        view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt' and method 'OnClick'");
        target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
        // The debouncing listener ignores a click that follows another too closely, so a double
        // tap on back or OK reaches OnClick once.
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
                view = finder.findRequiredView(source, R.id.groupAnnouncement, "field 'groupAnnouncement'");
                target.groupAnnouncement = finder.castView(view, R.id.groupAnnouncement, "field 'groupAnnouncement'");
                view = finder.findRequiredView(source, R.id.groupRemarksLayout, "field 'groupRemarksLayout'");
                target.groupRemarksLayout = finder.castView(view, R.id.groupRemarksLayout, "field 'groupRemarksLayout'");
                }

    @Override
    public void unbind (T target){
                // Only the fields are cleared here; the click listeners attached in bind remain on
                // the views.
                target.leftImbt = null;
                target.actionbarTitle = null;
                target.rightImbt = null;
                target.actionbar = null;
                target.groupAnnouncement = null;
                target.groupRemarksLayout = null;
                }
                }
