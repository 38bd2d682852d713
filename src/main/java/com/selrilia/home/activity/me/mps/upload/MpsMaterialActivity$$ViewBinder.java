/*
 * Connects the views of MpsMaterialActivity's layout to its fields and sends clicks from five of
 * them to the activity's single onClick. bind looks up each id through the finder, casts the view
 * into the matching target field and, for the clickable views, attaches a
 * DebouncingOnClickListener. unbind sets the same ten fields back to null. bind must run after the
 * activity's layout is set, because every lookup is a required one.
 */
package com.selrilia.home.activity.me.mps.upload;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class MpsMaterialActivity$$ViewBinder<T extends com.selrilia.home.activity.me.mps.upload.MpsMaterialActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, so it can be used in the
    // finder's report if this id is missing. The same view is stored in the field and then given a
    // listener.
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    // Each of the five listeners forwards to the same target.onClick, which picks the action by
    // view id. DebouncingOnClickListener collapses rapid repeated taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Views without a click method are only looked up and cast into their fields.
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
    target.mActionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt' and method 'onClick'");
    target.mRightImbt = finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
    target.mActionbar = finder.castView(view, R.id.actionbar, "field 'mActionbar'");
    view = finder.findRequiredView(source, R.id.tv_material_sort, "field 'mTvMaterialSort' and method 'onClick'");
    target.mTvMaterialSort = finder.castView(view, R.id.tv_material_sort, "field 'mTvMaterialSort'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_material_count, "field 'mTvMaterialCount'");
    target.mTvMaterialCount = finder.castView(view, R.id.tv_material_count, "field 'mTvMaterialCount'");
    view = finder.findRequiredView(source, R.id.lv_material_list, "field 'mLvMaterialList'");
    target.mLvMaterialList = finder.castView(view, R.id.lv_material_list, "field 'mLvMaterialList'");
    view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mMSwipeRefreshLayout'");
    target.mMSwipeRefreshLayout = finder.castView(view, R.id.mSwipeRefreshLayout, "field 'mMSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_material_upload, "field 'mTvMaterialUpload' and method 'onClick'");
    target.mTvMaterialUpload = finder.castView(view, R.id.tv_material_upload, "field 'mTvMaterialUpload'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_material_push, "field 'mTvMaterialPush' and method 'onClick'");
    target.mTvMaterialPush = finder.castView(view, R.id.tv_material_push, "field 'mTvMaterialPush'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // unbind clears only the fields. The listeners set in bind stay attached to the views.
    target.mLeftImbt = null;
    target.mActionbarTitle = null;
    target.mRightImbt = null;
    target.mActionbar = null;
    target.mTvMaterialSort = null;
    target.mTvMaterialCount = null;
    target.mLvMaterialList = null;
    target.mMSwipeRefreshLayout = null;
    target.mTvMaterialUpload = null;
    target.mTvMaterialPush = null;
  }
}
