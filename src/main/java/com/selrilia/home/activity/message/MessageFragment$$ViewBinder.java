/*
 * Connects MessageFragment's view fields and click handling to a layout. bind looks up each id in
 * source, casts the view to the field's type and stores it on target, and unbind sets those same
 * fields back to null. Four views forward their clicks to target.onLogin, which tells them apart
 * by view id; one of those four is held in no field. bind has to run before the fragment touches
 * any of its bound fields.
 */
package com.selrilia.home.activity.message;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class MessageFragment$$ViewBinder<T extends com.selrilia.home.activity.message.MessageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails if the layout has no view with that id, and castView fails if the
   * view is not of the field's type; the quoted text names the field or method in that error
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_message_search, "field 'mMessageSearch' and method 'onLogin'");
    target.mMessageSearch = finder.castView(view, R.id.et_message_search, "field 'mMessageSearch'");
    // The debounced listener drops rapid repeat taps, so a burst of taps calls onLogin once
    // instead of once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogin(p0);
      }
    });
    // The search header field is the one the fragment attaches its delayed contact-search watcher
    // to.
    view = finder.findRequiredView(source, R.id.et_search_header, "field 'etSearchHeader'");
    target.etSearchHeader = finder.castView(view, R.id.et_search_header, "field 'etSearchHeader'");
    view = finder.findRequiredView(source, R.id.friends_myletterlistview, "field 'friendsMyletterlistview'");
    target.friendsMyletterlistview = finder.castView(view, R.id.friends_myletterlistview, "field 'friendsMyletterlistview'");
    view = finder.findRequiredView(source, R.id.tv_login_btn, "field 'tvLoginBtn' and method 'onLogin'");
    target.tvLoginBtn = finder.castView(view, R.id.tv_login_btn, "field 'tvLoginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_page, "field 'notLoginBar'");
    target.notLoginBar = finder.castView(view, R.id.login_page, "field 'notLoginBar'");
    view = finder.findRequiredView(source, R.id.tv_first, "field 'tvFrist'");
    target.tvFrist = finder.castView(view, R.id.tv_first, "field 'tvFrist'");
    // tvSecond takes the view whose id is tv_third.
    view = finder.findRequiredView(source, R.id.tv_third, "field 'tvSecond'");
    target.tvSecond = finder.castView(view, R.id.tv_third, "field 'tvSecond'");
    view = finder.findRequiredView(source, R.id.friendsLayout, "field 'mFriendLayout'");
    target.mFriendLayout = finder.castView(view, R.id.friendsLayout, "field 'mFriendLayout'");
    view = finder.findRequiredView(source, R.id.friends_display, "field 'mFriendList'");
    target.mFriendList = finder.castView(view, R.id.friends_display, "field 'mFriendList'");
    view = finder.findRequiredView(source, R.id.notice_msg_list, "field 'noticeListView'");
    target.noticeListView = finder.castView(view, R.id.notice_msg_list, "field 'noticeListView'");
    view = finder.findRequiredView(source, R.id.no_message, "field 'emptyMessage'");
    target.emptyMessage = finder.castView(view, R.id.no_message, "field 'emptyMessage'");
    view = finder.findRequiredView(source, R.id.message_image, "field 'ivEmpty'");
    target.ivEmpty = finder.castView(view, R.id.message_image, "field 'ivEmpty'");
    view = finder.findRequiredView(source, R.id.message_title, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.message_title, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.cursor_img, "field 'cursor'");
    target.cursor = finder.castView(view, R.id.cursor_img, "field 'cursor'");
    view = finder.findRequiredView(source, R.id.msgTag, "field 'msgTag'");
    target.msgTag = finder.castView(view, R.id.msgTag, "field 'msgTag'");
    view = finder.findRequiredView(source, R.id.ll_new_friend, "field 'llNewFriend' and method 'onLogin'");
    target.llNewFriend = finder.castView(view, R.id.ll_new_friend, "field 'llNewFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogin(p0);
      }
    });
    // ll_group is looked up only to attach the onLogin listener; it has no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_group, "method 'onLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogin(p0);
      }
    });
  }

  /**
   * Clears each of the 16 fields that bind set. Any later access to them from the fragment must
   * check for null.
   */
  @Override public void unbind(T target) {
    target.mMessageSearch = null;
    target.etSearchHeader = null;
    target.friendsMyletterlistview = null;
    target.tvLoginBtn = null;
    target.notLoginBar = null;
    target.tvFrist = null;
    target.tvSecond = null;
    target.mFriendLayout = null;
    target.mFriendList = null;
    target.noticeListView = null;
    target.emptyMessage = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.cursor = null;
    target.msgTag = null;
    target.llNewFriend = null;
  }
}
