/*
 * Connects the views of a SmallHornActivity layout to the activity's fields and click handlers, as
 * a ButterKnife ViewBinder. bind looks up each view by resource id through the Finder, casts it to
 * its field's type and stores it on the target. Views that respond to clicks also get a debouncing
 * listener that calls the target's onClick or OnClickActionBar. unbind is the counterpart and
 * clears exactly the fields that bind filled. bind must have run before the activity reads any of
 * these fields.
 */
package com.selrilia.home.activity.life.horn;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

/**
 * Generic over T, so the same binder serves SmallHornActivity and any subclass, reaching fields
 * and handlers through target.
 */
public class SmallHornActivity$$ViewBinder<T extends SmallHornActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is whatever the Finder can search, such as an activity or a root view.
     * findRequiredView throws instead of returning null when an id is absent, so a layout missing
     * any of these 23 ids fails here, with the description string in the message.
     */
    @Override // butterknife.ButterKnife.ViewBinder
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = finder.findRequiredView(source, R.id.play_mode, "field 'mPlayMode' and method 'onClick'");
        // castView throws, naming the field, if the view's class does not fit the field type. This
        // makes a mismatch fail at bind time rather than at first use.
        target.mPlayMode = finder.castView(view, R.id.play_mode, "field 'mPlayMode'");
        // DebouncingOnClickListener filters out clicks that arrive in quick succession, so rapid
        // repeated taps do not each reach the handler. The anonymous subclass only forwards the
        // view to the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                // All the buttons wired to onClick share it; the handler receives the clicked view
                // and so can tell them apart.
                target.onClick(view2);
            }
        });
        View view2 = finder.findRequiredView(source, R.id.play_pre, "field 'mPlayPre' and method 'onClick'");
        target.mPlayPre = finder.castView(view2, R.id.play_pre, "field 'mPlayPre'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view3) {
                target.onClick(view3);
            }
        });
        View view3 = finder.findRequiredView(source, R.id.play_next, "field 'mPlayNext' and method 'onClick'");
        target.mPlayNext = finder.castView(view3, R.id.play_next, "field 'mPlayNext'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view4) {
                target.onClick(view4);
            }
        });
        // curr_play_detail is bound the same way as the play buttons and shares their onClick
        // handler.
        View view4 = finder.findRequiredView(source, R.id.curr_play_detail, "field 'mCurrPlayDetail' and method 'onClick'");
        target.mCurrPlayDetail = finder.castView(view4, R.id.curr_play_detail, "field 'mCurrPlayDetail'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view5) {
                target.onClick(view5);
            }
        });
        // Field-only binding: this swipe layout receives no listener in bind.
        View view5 = finder.findRequiredView(source, R.id.horn_task_swipeLayout, "field 'mHornTaskSwipeLayout'");
        target.mHornTaskSwipeLayout = finder.castView(view5, R.id.horn_task_swipeLayout, "field 'mHornTaskSwipeLayout'");
        // Both action bar buttons route to OnClickActionBar instead of onClick, keeping their
        // handling apart from the other buttons.
        View view6 = finder.findRequiredView(source, R.id.action_btn_left, "field 'mActionBarBtnLeftBtn' and method 'OnClickActionBar'");
        target.mActionBarBtnLeftBtn = finder.castView(view6, R.id.action_btn_left, "field 'mActionBarBtnLeftBtn'");
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view7) {
                target.OnClickActionBar(view7);
            }
        });
        // Same handler as the left action button; OnClickActionBar receives the view and can use
        // it to tell the two apart.
        View view7 = finder.findRequiredView(source, R.id.action_btn_right, "field 'mActionBarBtnRightBtn' and method 'OnClickActionBar'");
        target.mActionBarBtnRightBtn = finder.castView(view7, R.id.action_btn_right, "field 'mActionBarBtnRightBtn'");
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view8) {
                target.OnClickActionBar(view8);
            }
        });
        // page_horn and page_task are stored without castView, since their fields accept a plain
        // View and no cast can fail.
        View view8 = finder.findRequiredView(source, R.id.page_horn, "field 'mHornPage'");
        target.mHornPage = view8;
        View view9 = finder.findRequiredView(source, R.id.page_task, "field 'mHornTask'");
        target.mHornTask = view9;
        View view10 = finder.findRequiredView(source, R.id.ll_task_play, "field 'mLinearLayoutTaskPlay'");
        target.mLinearLayoutTaskPlay = finder.castView(view10, R.id.ll_task_play, "field 'mLinearLayoutTaskPlay'");
        View view11 = finder.findRequiredView(source, R.id.iv_horn_task_play, "field 'mImageViewHornTaskPlay'");
        target.mImageViewHornTaskPlay = finder.castView(view11, R.id.iv_horn_task_play, "field 'mImageViewHornTaskPlay'");
        View view12 = finder.findRequiredView(source, R.id.tv_horn_task_name, "field 'mTextViewHornPlayName'");
        target.mTextViewHornPlayName = finder.castView(view12, R.id.tv_horn_task_name, "field 'mTextViewHornPlayName'");
        // left_imbt and right_imbt also feed onClick, so that method sees the same view objects
        // bound to mLeftBtn and mRightBtn.
        View view13 = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftBtn' and method 'onClick'");
        target.mLeftBtn = finder.castView(view13, R.id.left_imbt, "field 'mLeftBtn'");
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view14) {
                target.onClick(view14);
            }
        });
        View view14 = finder.findRequiredView(source, R.id.tv_title_robot, "field 'mRobotNameTv'");
        target.mRobotNameTv = finder.castView(view14, R.id.tv_title_robot, "field 'mRobotNameTv'");
        View view15 = finder.findRequiredView(source, R.id.add_new_horn, "field 'addNewHorn' and method 'onClick'");
        target.addNewHorn = finder.castView(view15, R.id.add_new_horn, "field 'addNewHorn'");
        view15.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view16) {
                target.onClick(view16);
            }
        });
        // The next four lookups only fill fields; none of them gets a listener here.
        View view16 = finder.findRequiredView(source, R.id.tv_content_null_info, "field 'nullContentInfo'");
        target.nullContentInfo = finder.castView(view16, R.id.tv_content_null_info, "field 'nullContentInfo'");
        View view17 = finder.findRequiredView(source, R.id.lv_hornList, "field 'hornListView'");
        target.hornListView = finder.castView(view17, R.id.lv_hornList, "field 'hornListView'");
        View view18 = finder.findRequiredView(source, R.id.mHornSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view18, R.id.mHornSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        View view19 = finder.findRequiredView(source, R.id.ll_button, "field 'llButton'");
        target.llButton = finder.castView(view19, R.id.ll_button, "field 'llButton'");
        View view20 = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightBtn' and method 'onClick'");
        target.mRightBtn = finder.castView(view20, R.id.right_imbt, "field 'mRightBtn'");
        view20.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view21) {
                target.onClick(view21);
            }
        });
        // The volume views close the binding. Once bind returns, all 23 fields refer to views
        // found under source.
        View view21 = finder.findRequiredView(source, R.id.ll_volume, "field 'mLlVolume'");
        target.mLlVolume = finder.castView(view21, R.id.ll_volume, "field 'mLlVolume'");
        View view22 = finder.findRequiredView(source, R.id.horn_volume_seek, "field 'mVolumeProgress'");
        target.mVolumeProgress = finder.castView(view22, R.id.horn_volume_seek, "field 'mVolumeProgress'");
        View view23 = finder.findRequiredView(source, R.id.horn_volume_dialog, "field 'mVolumeLayout'");
        target.mVolumeLayout = finder.castView(view23, R.id.horn_volume_dialog, "field 'mVolumeLayout'");
    }

    /**
     * Sets each of the 23 fields that bind filled back to null, so the target stops referencing
     * those views. Listeners already set on the views are left in place.
     */
    @Override // butterknife.ButterKnife.ViewBinder
    public void unbind(T target) {
        target.mPlayMode = null;
        target.mPlayPre = null;
        target.mPlayNext = null;
        target.mCurrPlayDetail = null;
        target.mHornTaskSwipeLayout = null;
        target.mActionBarBtnLeftBtn = null;
        target.mActionBarBtnRightBtn = null;
        target.mHornPage = null;
        target.mHornTask = null;
        target.mLinearLayoutTaskPlay = null;
        target.mImageViewHornTaskPlay = null;
        target.mTextViewHornPlayName = null;
        target.mLeftBtn = null;
        target.mRobotNameTv = null;
        target.addNewHorn = null;
        target.nullContentInfo = null;
        target.hornListView = null;
        target.mSwipeRefreshLayout = null;
        target.llButton = null;
        target.mRightBtn = null;
        target.mLlVolume = null;
        target.mVolumeProgress = null;
        target.mVolumeLayout = null;
    }
}
