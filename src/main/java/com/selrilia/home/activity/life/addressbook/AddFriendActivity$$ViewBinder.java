/*
 * Copies nine views from a layout into AddFriendActivity's annotated fields through ButterKnife's
 * Finder, and clears them again on unbind. Each field is looked up by its resource id and then
 * cast to the field's declared type. The two methods must cover the same field set, so a field
 * added to or removed from the activity has to change both.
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

import com.selrilia.home.R;

public class AddFriendActivity$$ViewBinder<T extends AddFriendActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout, and the quoted field text names
   * the field in that error, so a layout without one of these ids fails at bind time.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt'");
    // castView converts the found View to the field's type, for example ImageButton for leftImbt
    // and EditText for qlinkNumber.
    target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt'");
    target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
    view = finder.findRequiredView(source, R.id.qlink_number, "field 'qlinkNumber'");
    target.qlinkNumber = finder.castView(view, R.id.qlink_number, "field 'qlinkNumber'");
    view = finder.findRequiredView(source, R.id.tv_search_header_hint, "field 'tvSearchHeaderHint'");
    target.tvSearchHeaderHint = finder.castView(view, R.id.tv_search_header_hint, "field 'tvSearchHeaderHint'");
    view = finder.findRequiredView(source, R.id.friends_search_header, "field 'friendsSearchHeader'");
    target.friendsSearchHeader = finder.castView(view, R.id.friends_search_header, "field 'friendsSearchHeader'");
    view = finder.findRequiredView(source, R.id.tv_my_account, "field 'tvMyAccount'");
    target.tvMyAccount = finder.castView(view, R.id.tv_my_account, "field 'tvMyAccount'");
    view = finder.findRequiredView(source, R.id.qr_code, "field 'qrCode'");
    target.qrCode = finder.castView(view, R.id.qr_code, "field 'qrCode'");
  }

  /**
   * Nulls every field set in bind so the activity no longer holds references to the views.
   */
  @Override public void unbind(T target) {
    target.leftImbt = null;
    target.actionbarTitle = null;
    target.rightImbt = null;
    target.actionbar = null;
    target.qlinkNumber = null;
    target.tvSearchHeaderHint = null;
    target.friendsSearchHeader = null;
    target.tvMyAccount = null;
    target.qrCode = null;
  }
}
