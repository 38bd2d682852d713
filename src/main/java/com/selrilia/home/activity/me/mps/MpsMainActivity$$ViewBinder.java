/*
 * Connects the MPS main screen's layout views to its fields and its click handling. bind looks up
 * each required view by id, casts it into the matching field of the target, and attaches a
 * debouncing click listener to five of them that forwards to the target's single onClick. unbind
 * sets the same ten fields back to null, so the screen must call bind before it touches any view
 * and must tolerate null fields after unbind.
 */
package com.selrilia.home.activity.me.mps;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

/**
 * Generic over T so the same binding works for any subclass of the screen; every field it writes
 * is assigned directly, so those fields cannot be private in MpsMainActivity.
 */
public class MpsMainActivity$$ViewBinder<T extends MpsMainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup, so each listener has to be attached right
        // after its own lookup and before the next lookup overwrites the variable.
        View view;
        // findRequiredView fails with the given description if the id is not in the inflated
        // layout, so each of these ids must exist in the layout the screen sets.
        view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
        target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
        // The debouncing listener drops a repeat click that arrives before the previous click has
        // been handled, then passes the view to the screen's onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
        target.mActionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
        view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt' and method 'onClick'");
        target.mRightImbt = finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
        target.mActionbar = finder.castView(view, R.id.actionbar, "field 'mActionbar'");
        view = finder.findRequiredView(source, R.id.iv_mps_sucai, "field 'mIvMpsSucai' and method 'onClick'");
        target.mIvMpsSucai = finder.castView(view, R.id.iv_mps_sucai, "field 'mIvMpsSucai'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_mps_record, "field 'mIvMpsRecord' and method 'onClick'");
        target.mIvMpsRecord = finder.castView(view, R.id.iv_mps_record, "field 'mIvMpsRecord'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_robot_sort, "field 'mTvRobotSort' and method 'onClick'");
        target.mTvRobotSort = finder.castView(view, R.id.tv_robot_sort, "field 'mTvRobotSort'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lv_robot_list, "field 'mLvRobotList'");
        target.mLvRobotList = finder.castView(view, R.id.lv_robot_list, "field 'mLvRobotList'");
        view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mMSwipeRefreshLayout'");
        target.mMSwipeRefreshLayout = finder.castView(view, R.id.mSwipeRefreshLayout, "field 'mMSwipeRefreshLayout'");
        // The field name differs from the id here: tv_robot_count fills mRobotListTotalCount,
        // which the screen uses for its online/total text.
        view = finder.findRequiredView(source, R.id.tv_robot_count, "field 'mRobotListTotalCount'");
        target.mRobotListTotalCount = finder.castView(view, R.id.tv_robot_count, "field 'mRobotListTotalCount'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the ten fields bound above, so any code that runs after unbind, such as
        // late handler messages, has to check these fields for null.
        target.mLeftImbt = null;
        target.mActionbarTitle = null;
        target.mRightImbt = null;
        target.mActionbar = null;
        target.mIvMpsSucai = null;
        target.mIvMpsRecord = null;
        target.mTvRobotSort = null;
        target.mLvRobotList = null;
        target.mMSwipeRefreshLayout = null;
        target.mRobotListTotalCount = null;
    }
}
