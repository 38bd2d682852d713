/*
 * Wires PermissionGroupActivity's views to its fields and clicks. bind looks up the list and three
 * buttons by id and stores them in the target's fields, then sends clicks on those buttons and on
 * the back image to target.onClick, and unbind clears the four fields. Each lookup is required, so
 * a layout missing one of the ids makes bind fail with the quoted field or method text.
 */
package com.selrilia.home.activity.me.permission;

import android.view.View;

import butterknife.ButterKnife;

import com.selrilia.home.R;

public class PermissionGroupActivity$$ViewBinder<T extends PermissionGroupActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_group_permission, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_group_permission, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.bt1, "field 'bt1' and method 'onClick'");
    target.bt1 = finder.castView(view, R.id.bt1, "field 'bt1'");
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks, so a double tap runs
    // onClick once.
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override
          public void doClick(
                      android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.bt2, "field 'bt2' and method 'onClick'");
    target.bt2 = finder.castView(view, R.id.bt2, "field 'bt2'");
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override
          public void doClick(
                      android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.bt3, "field 'bt3' and method 'onClick'");
    target.bt3 = finder.castView(view, R.id.bt3, "field 'bt3'");
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override
          public void doClick(
                      android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
    // left_imbt gets a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.left_imbt, "method 'onClick'");
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override
          public void doClick(
                      android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped; the listeners set in bind stay on the views.
    target.mRecyclerView = null;
    target.bt1 = null;
    target.bt2 = null;
    target.bt3 = null;
  }
}
