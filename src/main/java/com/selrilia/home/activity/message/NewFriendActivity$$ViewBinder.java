/*
 * Binds the new-friend list view to NewFriendActivity: bind looks up the required view by id and
 * casts it into the field, and unbind clears it.
 */
package com.selrilia.home.activity.message;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selrilia.home.R;

public class NewFriendActivity$$ViewBinder<T extends NewFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_friend_list, "field 'mNewFriendList'");
    // castView turns the found View into the field's ListView type, and the description string
    // names the field in any error it reports.
    target.mNewFriendList = finder.castView(view, R.id.new_friend_list, "field 'mNewFriendList'");
  }

  @Override public void unbind(T target) {
    target.mNewFriendList = null;
  }
}
