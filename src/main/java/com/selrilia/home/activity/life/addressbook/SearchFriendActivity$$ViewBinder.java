/*
 * Wires the seven view fields of SearchFriendActivity to the views in its layout, and clears them
 * again. bind looks up each id in source through the finder, which fails when the view is absent,
 * and casts it to the field's type. unbind sets the same seven fields back to null, so the target
 * stops holding the views.
 */
package com.selrilia.home.activity.life.addressbook;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrilia.home.R;

public class SearchFriendActivity$$ViewBinder<T extends SearchFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The string passed with each call names the field, so a
    // missing or mistyped view is reported against that field.
    View view;
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt'");
    target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt'");
    target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
    view = finder.findRequiredView(source, R.id.qlink_number, "field 'qlinkNumber'");
    target.qlinkNumber = finder.castView(view, R.id.qlink_number, "field 'qlinkNumber'");
    view = finder.findRequiredView(source, R.id.searchBtn, "field 'searchBtn'");
    target.searchBtn = finder.castView(view, R.id.searchBtn, "field 'searchBtn'");
    view = finder.findRequiredView(source, R.id.friendListView, "field 'friendListView'");
    target.friendListView = finder.castView(view, R.id.friendListView, "field 'friendListView'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same fields bind sets. Any field added to bind needs a matching null here, or the
    // target keeps a reference to that view.
    target.leftImbt = null;
    target.actionbarTitle = null;
    target.rightImbt = null;
    target.actionbar = null;
    target.qlinkNumber = null;
    target.searchBtn = null;
    target.friendListView = null;
  }
}
