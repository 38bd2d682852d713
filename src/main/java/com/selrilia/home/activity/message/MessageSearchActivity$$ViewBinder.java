/*
 * Connects MessageSearchActivity's six view fields to its layout. bind finds each required view by
 * id in source, casts it to the field type and stores it on target, and unbind nulls the same six
 * fields. Only the back button left_imbt gets a click listener, which calls target.OnClick.
 */
package com.selrilia.home.activity.message;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class MessageSearchActivity$$ViewBinder<T extends com.selrilia.home.activity.message.MessageSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The debounced listener drops rapid repeat taps and forwards the back button tap to OnClick,
    // which finishes the activity.
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt' and method 'OnClick'");
    target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt'");
    target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
    view = finder.findRequiredView(source, R.id.lv_notice_listview, "field 'lvNoticeListview'");
    target.lvNoticeListview = finder.castView(view, R.id.lv_notice_listview, "field 'lvNoticeListview'");
    view = finder.findRequiredView(source, R.id.et_message_search, "field 'etMessageSearch'");
    target.etMessageSearch = finder.castView(view, R.id.et_message_search, "field 'etMessageSearch'");
  }

  /**
   * Clears the six fields bind set, so the activity must not use them after this.
   */
  @Override public void unbind(T target) {
    target.leftImbt = null;
    target.actionbarTitle = null;
    target.rightImbt = null;
    target.actionbar = null;
    target.lvNoticeListview = null;
    target.etMessageSearch = null;
  }
}
