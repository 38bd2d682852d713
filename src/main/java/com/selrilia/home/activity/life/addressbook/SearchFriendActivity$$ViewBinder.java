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
    View view;
    // findRequiredView fails at once if an id is missing from the layout, so every field below is
    // non-null after bind.
    view = (View) finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt'");
    target.leftImbt = (ImageButton) finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
    view = (View) finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = (TextView) finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = (View) finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt'");
    target.rightImbt = (ImageButton) finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
    view = (View) finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = (RelativeLayout) finder.castView(view, R.id.actionbar, "field 'actionbar'");
    view = (View) finder.findRequiredView(source, R.id.qlink_number, "field 'qlinkNumber'");
    target.qlinkNumber = (EditText) finder.castView(view, R.id.qlink_number, "field 'qlinkNumber'");
    view = (View) finder.findRequiredView(source, R.id.searchBtn, "field 'searchBtn'");
    target.searchBtn = (ImageView) finder.castView(view, R.id.searchBtn, "field 'searchBtn'");
    view = (View) finder.findRequiredView(source, R.id.friendListView, "field 'friendListView'");
    target.friendListView = (ListView) finder.castView(view, R.id.friendListView, "field 'friendListView'");
  }

  @Override
  public void unbind(T target) {
    target.leftImbt = null;
    target.actionbarTitle = null;
    target.rightImbt = null;
    target.actionbar = null;
    target.qlinkNumber = null;
    target.searchBtn = null;
    target.friendListView = null;
  }
}
