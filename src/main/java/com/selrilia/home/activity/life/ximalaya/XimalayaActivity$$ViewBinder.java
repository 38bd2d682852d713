/*
 * Binds and unbinds the seven view fields of XimalayaActivity for ButterKnife. bind looks up each
 * view by its resource id in source and casts it into the matching field on target, and unbind
 * sets the same fields back to null so the activity keeps no references to those views. The string
 * passed with each lookup names the field and is used in the exception message when a view is
 * missing or of the wrong type.
 */
package com.selrilia.home.activity.life.ximalaya;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrilia.home.R;

public class XimalayaActivity$$ViewBinder<T extends com.selrilia.home.activity.life.ximalaya.XimalayaActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is resolved on its own, so the order of the pairs does not matter. Every id must
   * exist in the inflated layout, or binding stops with an exception at the first one that is
   * missing.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View leftView = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftBtn'");
    target.mLeftBtn = finder.castView(leftView, R.id.left_imbt, "field 'mLeftBtn'");
    View titleView = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
    target.mActionbarTitle = finder.castView(titleView, R.id.actionbar_title, "field 'mActionbarTitle'");
    View rightView = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt'");
    target.mRightImbt = finder.castView(rightView, R.id.right_imbt, "field 'mRightImbt'");
    View actionbarView = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
    target.mActionbar = finder.castView(actionbarView, R.id.actionbar, "field 'mActionbar'");
    View listView = finder.findRequiredView(source, R.id.rv_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(listView, R.id.rv_list, "field 'mRecyclerView'");
    View refreshView = finder.findRequiredView(source, R.id.SwipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(refreshView, R.id.SwipeRefreshLayout, "field 'swipeRefreshLayout'");
    View networkView = finder.findRequiredView(source, R.id.tv_no_network, "field 'network_info'");
    target.network_info = finder.castView(networkView, R.id.tv_no_network, "field 'network_info'");
  }

  /**
   * Clears exactly the fields that bind sets, so a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mLeftBtn = null;
    target.mActionbarTitle = null;
    target.mRightImbt = null;
    target.mActionbar = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.network_info = null;
  }
}
