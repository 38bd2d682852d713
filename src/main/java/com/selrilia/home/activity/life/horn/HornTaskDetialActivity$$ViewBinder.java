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
        View view;
        // findRequiredView fails with this description if the id is missing from the inflated
        // layout.
        view = (View) finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
        target.mLeftImbt = (ImageButton) finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
        // The debouncing listener ignores a click that comes before the previous one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
        target.mActionbarTitle = (TextView) finder.castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
        view = (View) finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt'");
        target.mRightImbt = (ImageButton) finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
        view = (View) finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
        target.mActionbar = (RelativeLayout) finder.castView(view, R.id.actionbar, "field 'mActionbar'");
        // The field name differs from the id btn_editTask. onClick switches on the id, so the id
        // is what must match.
        view = (View) finder.findRequiredView(source, R.id.btn_editTask, "field 'mBtnCreateSchedule' and method 'onClick'");
        target.mBtnCreateSchedule = (Button) finder.castView(view, R.id.btn_editTask, "field 'mBtnCreateSchedule'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.titleIv, "field 'mTitleIv'");
        target.mTitleIv = (ImageView) finder.castView(view, R.id.titleIv, "field 'mTitleIv'");
        view = (View) finder.findRequiredView(source, R.id.titleTv, "field 'mTitleTv'");
        target.mTitleTv = (TextView) finder.castView(view, R.id.titleTv, "field 'mTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.timeTv, "field 'mTimeTv'");
        target.mTimeTv = (TextView) finder.castView(view, R.id.timeTv, "field 'mTimeTv'");
        view = (View) finder.findRequiredView(source, R.id.play_listRv, "field 'mPlayListRv'");
        target.mPlayListRv = (RecyclerView) finder.castView(view, R.id.play_listRv, "field 'mPlayListRv'");
        view = (View) finder.findRequiredView(source, R.id.triggerTv, "field 'mTriggerTv'");
        target.mTriggerTv = (TextView) finder.castView(view, R.id.triggerTv, "field 'mTriggerTv'");
        view = (View) finder.findRequiredView(source, R.id.projectTv, "field 'mProjectTv'");
        target.mProjectTv = (TextView) finder.castView(view, R.id.projectTv, "field 'mProjectTv'");
        view = (View) finder.findRequiredView(source, R.id.play_modeTv, "field 'mPlayModeTv'");
        target.mPlayModeTv = (TextView) finder.castView(view, R.id.play_modeTv, "field 'mPlayModeTv'");
        view = (View) finder.findRequiredView(source, R.id.repeat_day_tv, "field 'mRepeatDayTv'");
        target.mRepeatDayTv = (TextView) finder.castView(view, R.id.repeat_day_tv, "field 'mRepeatDayTv'");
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
