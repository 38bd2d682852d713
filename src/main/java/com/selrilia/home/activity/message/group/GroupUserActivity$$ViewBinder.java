/*
 * Connects a GroupUserActivity to its layout. bind finds ten views by id, casts each to its
 * field's type and assigns it, and hooks the left and right action-bar buttons to the activity's
 * onClick. unbind sets those ten fields back to null. The search box, list and letter bar are only
 * assigned here; the activity sets their listeners itself after binding.
 */
package com.selrilia.home.activity.message.group;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;
import com.selrilia.home.activity.life.addressbook.BladeView;
import com.selrilia.home.activity.life.addressbook.PinnedHeaderListView;

public class GroupUserActivity$$ViewBinder<T extends com.selrilia.home.activity.message.group.GroupUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error naming the field if the id is absent, so the
    // layout must contain every id used below.
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt' and method 'onClick'");
    target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
    // Clicks pass through DebouncingOnClickListener, which ignores repeat clicks until the main
    // thread has handled the current one, before onClick receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt' and method 'onClick'");
    target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
    // castView returns the type of the receiving field, which for rightImbt is TextView. This
    // button shares the same onClick entry point as the back button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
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
    view = finder.findRequiredView(source, R.id.friends_display, "field 'friendsDisplay'");
    // friendsDisplay and friendsMyletterlistview expect the app's PinnedHeaderListView and
    // BladeView classes. The views with these ids must be of those classes, or the cast fails.
    target.friendsDisplay = finder.castView(view, R.id.friends_display, "field 'friendsDisplay'");
    view = finder.findRequiredView(source, R.id.friends_myletterlistview, "field 'friendsMyletterlistview'");
    target.friendsMyletterlistview = finder.castView(view, R.id.friends_myletterlistview, "field 'friendsMyletterlistview'");
    view = finder.findRequiredView(source, R.id.rl_friend_layout, "field 'rlFriendLayout'");
    target.rlFriendLayout = finder.castView(view, R.id.rl_friend_layout, "field 'rlFriendLayout'");
  }

  @Override public void unbind(T target) {
    target.leftImbt = null;
    target.actionbarTitle = null;
    target.rightImbt = null;
    target.actionbar = null;
    target.etSearchHeader = null;
    target.friendsSearchHeader = null;
    target.headerBar = null;
    target.friendsDisplay = null;
    target.friendsMyletterlistview = null;
    target.rlFriendLayout = null;
  }
}
