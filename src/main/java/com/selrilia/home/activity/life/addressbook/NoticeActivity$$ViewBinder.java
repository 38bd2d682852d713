/*
 * Fills the view fields of a NoticeActivity by resource id and casts each one to its declared
 * type. unbind clears the same fields. No click listeners are set here, because the activity wires
 * its back button itself in onCreate.
 */
package com.selrilia.home.activity.life.addressbook;

import android.view.View;

import butterknife.ButterKnife;

import com.selrilia.home.R;

public class NoticeActivity$$ViewBinder<T extends NoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt'");
    target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt'");
    target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
    view = finder.findRequiredView(source, R.id.lv_notice_listview, "field 'lvNoticeListview'");
    target.lvNoticeListview = finder.castView(view, R.id.lv_notice_listview, "field 'lvNoticeListview'");
  }

  /**
   * Called from NoticeActivity.onDestroy, after which the fields are null and must not be used.
   */
  @Override public void unbind(T target) {
    target.leftImbt = null;
    target.actionbarTitle = null;
    target.rightImbt = null;
    target.actionbar = null;
    target.lvNoticeListview = null;
  }
}
