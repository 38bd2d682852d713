/*
 * Wires AppListActivity's annotated views and listeners to its inflated layout. bind looks up each
 * id in the source, casts the view onto the matching field and attaches the click and item-click
 * listeners; unbind clears the same seven fields. ButterKnife.bind(this) in the activity's
 * onCreate has to run before initView, which reads these fields.
 */
package com.selrilia.home.activity.life.market;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class AppListActivity$$ViewBinder<T extends AppListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every id here must exist in activity_app_list.
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.<ImageButton>castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    // The debouncing listener ignores a tap that follows too quickly on an earlier one, so a
    // double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
    target.mActionbarTitle = finder.<TextView>castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt'");
    target.mRightImbt = finder.<ImageButton>castView(view, R.id.right_imbt, "field 'mRightImbt'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
    target.mActionbar = finder.<RelativeLayout>castView(view, R.id.actionbar, "field 'mActionbar'");
    // The same view is both stored in mAppList and given the item listener; positions passed
    // through include the load-more footer, which onItemClick filters out.
    view = finder.findRequiredView(source, R.id.appList, "field 'mAppList' and method 'onItemClick'");
    target.mAppList = finder.<ListView>castView(view, R.id.appList, "field 'mAppList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_installed_app_list, "field 'mActivityInstalledAppList'");
    target.mActivityInstalledAppList = finder.<LinearLayout>castView(view, R.id.activity_installed_app_list, "field 'mActivityInstalledAppList'");
    view = finder.findRequiredView(source, R.id.id_swipe_ly, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.<SwipeRefreshLayout>castView(view, R.id.id_swipe_ly, "field 'mSwipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views; this runs from onDestroy
    // through ButterKnife.unbind.
    target.mLeftImbt = null;
    target.mActionbarTitle = null;
    target.mRightImbt = null;
    target.mActionbar = null;
    target.mAppList = null;
    target.mActivityInstalledAppList = null;
    target.mSwipeRefreshLayout = null;
  }
}
