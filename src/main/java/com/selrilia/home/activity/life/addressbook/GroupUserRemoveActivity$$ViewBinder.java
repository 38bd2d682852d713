/*
 * Generated-style binder that wires the activity's annotated view fields to the inflated layout
 * and routes the two action-bar button clicks to the activity's OnClick handler. bind must run
 * after the content view is set, because it looks every view up by id in the source; unbind nulls
 * the same nine fields so the activity no longer holds its views.
 */
package com.selrilia.home.activity.life.addressbook;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class GroupUserRemoveActivity$$ViewBinder<T extends GroupUserRemoveActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a layout lacking any of these ids fails the bind; the
    // quoted string names the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt' and method 'OnClick'");
    target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
    // The debouncing listener drops clicks that follow one already handled too quickly, so a fast
    // double tap on back or delete reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt' and method 'OnClick'");
    target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
    // Same forwarding as the back button: OnClick tells the two apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
    view = finder.findRequiredView(source, R.id.et_search_header, "field 'etSearchHeader'");
    target.etSearchHeader = finder.castView(view, R.id.et_search_header, "field 'etSearchHeader'");
    view = finder.findRequiredView(source, R.id.friends_search_header, "field 'friendsSearchHeader'");
    target.friendsSearchHeader = finder.castView(view, R.id.friends_search_header, "field 'friendsSearchHeader'");
    view = finder.findRequiredView(source, R.id.headerBar, "field 'headerBar'");
    target.headerBar = finder.castView(view, R.id.headerBar, "field 'headerBar'");
    view = finder.findRequiredView(source, R.id.groupList, "field 'groupList'");
    target.groupList = finder.castView(view, R.id.groupList, "field 'groupList'");
    view = finder.findRequiredView(source, R.id.rl_friend_layout, "field 'rlFriendLayout'");
    target.rlFriendLayout = finder.castView(view, R.id.rl_friend_layout, "field 'rlFriendLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields assigned in bind, in the same order, leaving the activity without
    // references to its views.
    target.leftImbt = null;
    target.actionbarTitle = null;
    target.rightImbt = null;
    target.actionbar = null;
    target.etSearchHeader = null;
    target.friendsSearchHeader = null;
    target.headerBar = null;
    target.groupList = null;
    target.rlFriendLayout = null;
  }
}
