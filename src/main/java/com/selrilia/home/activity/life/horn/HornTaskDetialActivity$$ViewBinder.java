/*
 * Connects HornTaskDetialActivity's annotated fields to the views of its inflated layout, and
 * later releases them. bind looks up each required view by id in source through the Finder, casts
 * it to the field's type and stores it on the activity. The back button and the edit-task button
 * also get click listeners that forward to the activity's onClick. unbind sets every field bind
 * filled back to null, so bind must run before any of those fields is read.
 */
package com.selrilia.home.activity.life.horn;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class HornTaskDetialActivity$$ViewBinder<T extends HornTaskDetialActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup, because the listener calls below must attach to the
        // view that was just found.
        View view;
        // findRequiredView fails with an exception if the id is absent, and the quoted text names
        // the field and method in that error, so a layout missing any of these ids fails right at
        // bind time.
        view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
        target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
        // The debouncing listener swallows rapid repeat taps until it re-arms on a later
        // main-thread pass, so a double tap reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
        target.mActionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
        view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt'");
        target.mRightImbt = finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
        view = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
        target.mActionbar = finder.castView(view, R.id.actionbar, "field 'mActionbar'");
        // The btn_editTask view is stored in mBtnCreateSchedule and also routes to onClick, where
        // its id selects the edit path.
        view = finder.findRequiredView(source, R.id.btn_editTask, "field 'mBtnCreateSchedule' and method 'onClick'");
        target.mBtnCreateSchedule = finder.castView(view, R.id.btn_editTask, "field 'mBtnCreateSchedule'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.titleIv, "field 'mTitleIv'");
        target.mTitleIv = finder.castView(view, R.id.titleIv, "field 'mTitleIv'");
        view = finder.findRequiredView(source, R.id.titleTv, "field 'mTitleTv'");
        target.mTitleTv = finder.castView(view, R.id.titleTv, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.timeTv, "field 'mTimeTv'");
        target.mTimeTv = finder.castView(view, R.id.timeTv, "field 'mTimeTv'");
        view = finder.findRequiredView(source, R.id.play_listRv, "field 'mPlayListRv'");
        target.mPlayListRv = finder.castView(view, R.id.play_listRv, "field 'mPlayListRv'");
        view = finder.findRequiredView(source, R.id.triggerTv, "field 'mTriggerTv'");
        target.mTriggerTv = finder.castView(view, R.id.triggerTv, "field 'mTriggerTv'");
        view = finder.findRequiredView(source, R.id.projectTv, "field 'mProjectTv'");
        target.mProjectTv = finder.castView(view, R.id.projectTv, "field 'mProjectTv'");
        view = finder.findRequiredView(source, R.id.play_modeTv, "field 'mPlayModeTv'");
        target.mPlayModeTv = finder.castView(view, R.id.play_modeTv, "field 'mPlayModeTv'");
        view = finder.findRequiredView(source, R.id.repeat_day_tv, "field 'mRepeatDayTv'");
        target.mRepeatDayTv = finder.castView(view, R.id.repeat_day_tv, "field 'mRepeatDayTv'");
    }

    @Override
    public void unbind(T target) {
        target.mLeftImbt = null;
        target.mActionbarTitle = null;
        target.mRightImbt = null;
        target.mActionbar = null;
        target.mBtnCreateSchedule = null;
        target.mTitleIv = null;
        target.mTitleTv = null;
        target.mTimeTv = null;
        target.mPlayListRv = null;
        target.mTriggerTv = null;
        target.mProjectTv = null;
        target.mPlayModeTv = null;
        target.mRepeatDayTv = null;
    }
}
