/*
 * Connects MainActivity's view fields and click handlers to the inflated layout. bind looks up
 * each required view by id in the source and casts it into the matching field of the target. For
 * clickable ids it also attaches a debouncing listener that forwards the click to the target's
 * handler method. unbind clears the six field references but leaves the listeners on the views,
 * and bind has to run before the target reads any of these fields.
 */
package com.selrilia.home.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class MainActivity$$ViewBinder<T extends com.selrilia.home.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the description string when the id is absent, so a layout lacking
    // any of these ids makes bind fail instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
    view = finder.findRequiredView(source, R.id.newMsgImg, "field 'newMsgImg'");
    target.newMsgImg = finder.castView(view, R.id.newMsgImg, "field 'newMsgImg'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightButton' and method 'onRightButton'");
    target.mRightButton = finder.castView(view, R.id.right_imbt, "field 'mRightButton'");
    // The anonymous listener captures the final target, so the view holds a reference to the
    // activity for as long as it keeps this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.video_talk_layout, "field 'mVideoTalkLayout'");
    target.mVideoTalkLayout = finder.castView(view, R.id.video_talk_layout, "field 'mVideoTalkLayout'");
    // The video-talk text and the error tip both forward to the same onClick, which tells them
    // apart by view id.
    view = finder.findRequiredView(source, R.id.videoTalkText, "field 'mVideoTalkTv' and method 'onClick'");
    target.mVideoTalkTv = finder.castView(view, R.id.videoTalkText, "field 'mVideoTalkTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.errorTip, "field 'mErrorTip' and method 'onClick'");
    target.mErrorTip = finder.castView(view, R.id.errorTip, "field 'mErrorTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four bottom-bar ids get a click handler but no field; the activity finds them itself
    // through findViewById.
    view = finder.findRequiredView(source, R.id.toolbar_msg, "method 'onMessageClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_smart_circle, "method 'onCircleClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_profile, "method 'onMeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_smart_life, "method 'onLifeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLifeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.voice_btn, "method 'onEyeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled here; the listeners set in bind stay attached to their views.
    target.actionbar = null;
    target.newMsgImg = null;
    target.mRightButton = null;
    target.mVideoTalkLayout = null;
    target.mVideoTalkTv = null;
    target.mErrorTip = null;
  }
}
