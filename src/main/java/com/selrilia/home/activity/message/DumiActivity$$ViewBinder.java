/*
 * Connects DumiActivity's action bar and list views to its fields: bind finds each required id in
 * the source and casts it into the target field, and unbind sets those same five fields back to
 * null. No click listeners are attached here, because the activity sets the back button's listener
 * itself in onCreate.
 */
package com.selrilia.home.activity.message;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.ui.RefreshListView;

public class DumiActivity$$ViewBinder<T extends DumiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt'");
    target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt'");
    target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
    // The list is cast to the custom RefreshListView type, so the layout must use that class for
    // this id or the cast fails at bind time.
    view = finder.findRequiredView(source, R.id.lv_notice_listview, "field 'lvNoticeListview'");
    target.lvNoticeListview = finder.castView(view, R.id.lv_notice_listview, "field 'lvNoticeListview'");
  }

  @Override public void unbind(T target) {
    target.leftImbt = null;
    target.actionbarTitle = null;
    target.rightImbt = null;
    target.actionbar = null;
    target.lvNoticeListview = null;
  }
}
