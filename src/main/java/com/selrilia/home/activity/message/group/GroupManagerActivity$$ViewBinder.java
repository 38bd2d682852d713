/*
 * Wires a GroupManagerActivity to its layout. bind looks up seven views by id, casts each to the
 * type of the matching field and stores it on the target. Three of those views also get a click
 * listener that forwards to the activity's onClick. unbind clears the same seven fields so the
 * activity no longer holds the views, but it leaves the click listeners in place.
 */
package com.selrilia.home.activity.message.group;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class GroupManagerActivity$$ViewBinder<T extends com.selrilia.home.activity.message.group.GroupManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // every id used here must exist in the inflated view tree.
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt' and method 'onClick'");
    target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
    // DebouncingOnClickListener suppresses repeated clicks until the main thread has handled the
    // current one. It then calls doClick, which passes the tapped view on unchanged so onClick can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt'");
    target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
    view = finder.findRequiredView(source, R.id.message_group_switch_admin, "field 'messageGroupSwitchAdmin' and method 'onClick'");
    target.messageGroupSwitchAdmin = finder.castView(view, R.id.message_group_switch_admin, "field 'messageGroupSwitchAdmin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field named groupNameValue is filled from the message_group_switch view, not from a view
    // whose id matches its name.
    view = finder.findRequiredView(source, R.id.message_group_switch, "field 'groupNameValue' and method 'onClick'");
    target.groupNameValue = finder.castView(view, R.id.message_group_switch, "field 'groupNameValue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.groupNameLayout, "field 'groupNameLayout'");
    target.groupNameLayout = finder.castView(view, R.id.groupNameLayout, "field 'groupNameLayout'");
  }

  @Override public void unbind(T target) {
    target.leftImbt = null;
    target.actionbarTitle = null;
    target.rightImbt = null;
    target.actionbar = null;
    target.messageGroupSwitchAdmin = null;
    target.groupNameValue = null;
    target.groupNameLayout = null;
  }
}
