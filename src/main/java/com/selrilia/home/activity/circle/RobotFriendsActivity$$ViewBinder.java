/*
 * Wires four views of RobotFriendsActivity for ButterKnife. bind looks up each required view by id
 * in the source and casts it into the matching field. unbind sets those same fields back to null,
 * so the activity no longer holds the views.
 */
package com.selrilia.home.activity.circle;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.activity.life.addressbook.BladeView;
import com.selrilia.home.activity.life.addressbook.PinnedHeaderListView;

public class RobotFriendsActivity$$ViewBinder<T extends RobotFriendsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks one of these ids fails here instead of leaving
   * a field null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftIMBT'");
    target.leftIMBT = finder.castView(view, R.id.left_imbt, "field 'leftIMBT'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightIMBT'");
    target.rightIMBT = finder.castView(view, R.id.right_imbt, "field 'rightIMBT'");
    view = finder.findRequiredView(source, R.id.friends_display, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.friends_display, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.friends_myletterlistview, "field 'mLetter'");
    target.mLetter = finder.castView(view, R.id.friends_myletterlistview, "field 'mLetter'");
  }

  @Override public void unbind(T target) {
    target.leftIMBT = null;
    target.rightIMBT = null;
    target.mListView = null;
    target.mLetter = null;
  }
}
