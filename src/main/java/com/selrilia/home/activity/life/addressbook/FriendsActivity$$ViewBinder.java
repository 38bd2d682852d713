/*
 * Attaches the friends screen's widgets to its fields once the layout is set. bind looks up each
 * required view by id in the source and casts it to the field's type. It stores each one on the
 * target and gives four of them (both action-bar buttons, the new-friend row and the group row) a
 * debouncing click listener that forwards to the target's onClick. unbind clears the same fourteen
 * fields, so it is only meaningful after bind.
 */
package com.selrilia.home.activity.life.addressbook;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class FriendsActivity$$ViewBinder<T extends FriendsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids makes binding fail
   * with an error naming the field, rather than leaving a null field. The shared local view is
   * reused for every id, so a listener must be set right after its own lookup and before the next
   * one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt' and method 'onClick'");
    target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
    // The debouncing listener drops a click arriving right after another accepted click, so one
    // double tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt' and method 'onClick'");
    target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
    // Same forwarding as the left button; onClick separates the four sources by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_search_header, "field 'etSearchHeader'");
    target.etSearchHeader = finder.castView(view, R.id.et_search_header, "field 'etSearchHeader'");
    view = finder.findRequiredView(source, R.id.friends_search_header, "field 'friendsSearchHeader'");
    target.friendsSearchHeader = finder.castView(view, R.id.friends_search_header, "field 'friendsSearchHeader'");
    view = finder.findRequiredView(source, R.id.contactLogo, "field 'contactLogo'");
    target.contactLogo = finder.castView(view, R.id.contactLogo, "field 'contactLogo'");
    view = finder.findRequiredView(source, R.id.tv_newfriend, "field 'tvNewfriend'");
    target.tvNewfriend = finder.castView(view, R.id.tv_newfriend, "field 'tvNewfriend'");
    view = finder.findRequiredView(source, R.id.msgTag, "field 'msgTag'");
    target.msgTag = finder.castView(view, R.id.msgTag, "field 'msgTag'");
    view = finder.findRequiredView(source, R.id.ll_new_friend, "field 'llNewFriend' and method 'onClick'");
    target.llNewFriend = finder.castView(view, R.id.ll_new_friend, "field 'llNewFriend'");
    // Clicks on the new-friend row reach the same onClick, which opens the notice screen for this
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_group, "field 'llGroup' and method 'onClick'");
    target.llGroup = finder.castView(view, R.id.ll_group, "field 'llGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.friends_display, "field 'friendsDisplay'");
    target.friendsDisplay = finder.castView(view, R.id.friends_display, "field 'friendsDisplay'");
    view = finder.findRequiredView(source, R.id.friends_myletterlistview, "field 'friendsMyletterlistview'");
    target.friendsMyletterlistview = finder.castView(view, R.id.friends_myletterlistview, "field 'friendsMyletterlistview'");
    view = finder.findRequiredView(source, R.id.rl_friend_layout, "field 'rlFriendLayout'");
    target.rlFriendLayout = finder.castView(view, R.id.rl_friend_layout, "field 'rlFriendLayout'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
  }

  /**
   * Sets every field bound above back to null so the activity stops referencing views; nothing
   * here removes the click listeners.
   */
  @Override public void unbind(T target) {
    target.leftImbt = null;
    target.actionbarTitle = null;
    target.rightImbt = null;
    target.etSearchHeader = null;
    target.friendsSearchHeader = null;
    target.contactLogo = null;
    target.tvNewfriend = null;
    target.msgTag = null;
    target.llNewFriend = null;
    target.llGroup = null;
    target.friendsDisplay = null;
    target.friendsMyletterlistview = null;
    target.rlFriendLayout = null;
    target.actionbar = null;
  }
}
