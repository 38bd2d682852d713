/*
 * Connects MusicActivity's fields to the views of its inflated layout and routes clicks from seven
 * of them to the activity's onClick. bind looks up each view by id against the given source, casts
 * it into the matching field, and for clickable views installs a debouncing listener that forwards
 * the clicked view. unbind clears every field that bind filled. bind must run after the layout is
 * set, as MusicActivity does right after setContentView in onCreate.
 */
package com.selrilia.home.activity.life.music;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

/**
 * The type bound lets the same binder serve MusicActivity or any subclass of it, since it only
 * touches fields and onClick declared on MusicActivity.
 */
public class MusicActivity$$ViewBinder<T extends MusicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with an exception that quotes the description string when the id is
   * absent from the layout, so every id named here except bottombar must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    // ButterKnife's debouncing listener drops a click that arrives before the previous debounced
    // click has been handled, so a double tap reaches onClick once. Every button shares the one
    // onClick, which tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    // The repeatBtn id fills the field named modeBtn, so searches by field name and by id lead to
    // different names.
    view = finder.findRequiredView(source, R.id.repeatBtn, "field 'modeBtn' and method 'onClick'");
    target.modeBtn = finder.castView(view, R.id.repeatBtn, "field 'modeBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.previousBtn, "field 'mPreviousBtn' and method 'onClick'");
    target.mPreviousBtn = finder.castView(view, R.id.previousBtn, "field 'mPreviousBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.playBtn, "field 'mPlayBtn' and method 'onClick'");
    target.mPlayBtn = finder.castView(view, R.id.playBtn, "field 'mPlayBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'mNextBtn' and method 'onClick'");
    target.mNextBtn = finder.castView(view, R.id.nextBtn, "field 'mNextBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.stopBtn, "field 'mStopBtn' and method 'onClick'");
    target.mStopBtn = finder.castView(view, R.id.stopBtn, "field 'mStopBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    // bottombar is looked up as optional with no description, so a layout without it leaves
    // mVolumeLayout null; the activity checks for null before each use of that field.
    view = finder.findOptionalView(source, R.id.bottombar, null);
    target.mVolumeLayout = finder.castView(view, R.id.bottombar, "field 'mVolumeLayout'");
    view = finder.findRequiredView(source, R.id.volume_seek, "field 'mVolumeProgress'");
    target.mVolumeProgress = finder.castView(view, R.id.volume_seek, "field 'mVolumeProgress'");
    view = finder.findRequiredView(source, R.id.music_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.music_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.activity_player_tv_time_total, "field 'mTotalTime'");
    target.mTotalTime = finder.castView(view, R.id.activity_player_tv_time_total, "field 'mTotalTime'");
    view = finder.findRequiredView(source, R.id.activity_player_tv_time_current, "field 'mCurrentTime'");
    target.mCurrentTime = finder.castView(view, R.id.activity_player_tv_time_current, "field 'mCurrentTime'");
    view = finder.findRequiredView(source, R.id.activity_player_seek, "field 'progress'");
    target.progress = finder.castView(view, R.id.activity_player_seek, "field 'progress'");
    view = finder.findRequiredView(source, R.id.musicList, "field 'musicList'");
    target.musicList = finder.castView(view, R.id.musicList, "field 'musicList'");
    // The right button is bound last among the click targets but uses the same listener path; in
    // the activity it triggers a list reload.
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt' and method 'onClick'");
    target.mRightImbt = finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_robot, "field 'mRobotNameTv'");
    target.mRobotNameTv = finder.castView(view, R.id.tv_title_robot, "field 'mRobotNameTv'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
  }

  /**
   * Only the fields are cleared; listeners set during bind stay on the views. Any field added to
   * bind needs a matching null here so the activity keeps no view reference after unbinding.
   */
  @Override public void unbind(T target) {
    target.mLeftImbt = null;
    target.modeBtn = null;
    target.mPreviousBtn = null;
    target.mPlayBtn = null;
    target.mNextBtn = null;
    target.mStopBtn = null;
    target.mVolumeLayout = null;
    target.mVolumeProgress = null;
    target.mName = null;
    target.mTotalTime = null;
    target.mCurrentTime = null;
    target.progress = null;
    target.musicList = null;
    target.mRightImbt = null;
    target.mRobotNameTv = null;
    target.actionbarTitle = null;
  }
}
