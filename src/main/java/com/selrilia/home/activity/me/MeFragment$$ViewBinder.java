/*
 * Connects a MeFragment's fields and click handlers to the views of its inflated layout. bind
 * finds each required view by id, casts it into the matching field, and wraps click handling in
 * debouncing listeners that forward to onLogin or onClick. unbind clears the view fields again.
 * The fragment calls bind after inflating and unbind when its view is destroyed.
 */
package com.selrilia.home.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;
import com.selrilia.home.ui.CircleImageView;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view. findRequiredView fails when the id is absent, and the quoted
   * description goes into that failure's message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view = finder.findRequiredView(source, R.id.tv_login_btn, "field 'tvLoginBtn' and method 'onLogin'");
    target.tvLoginBtn = finder.castView(view, R.id.tv_login_btn, "field 'tvLoginBtn'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive while an earlier click is
    // still being dispatched, so a double tap opens the login screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onLogin(clicked);
      }
    });
    View view1 = finder.findRequiredView(source, R.id.login_page, "field 'notLoginBar'");
    target.notLoginBar = finder.castView(view1, R.id.login_page, "field 'notLoginBar'");
    View view2 = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view2, R.id.tv_user_name, "field 'tvUserName'");
    View view3 = finder.findRequiredView(source, R.id.iv_user_icon, "field 'ivUserIcon' and method 'onClick'");
    target.ivUserIcon = finder.castView(view3, R.id.iv_user_icon, "field 'ivUserIcon'");
    // MeFragment.onCreateView and loadData later call setOnClickListener(this) on this view, which
    // replaces this debounced listener with the fragment itself.
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    View view4 = finder.findRequiredView(source, R.id.my_family_count, "field 'myFamilyCount'");
    target.myFamilyCount = finder.castView(view4, R.id.my_family_count, "field 'myFamilyCount'");
    View view5 = finder.findRequiredView(source, R.id.my_family, "field 'myFamily'");
    target.myFamily = finder.castView(view5, R.id.my_family, "field 'myFamily'");
    View view6 = finder.findRequiredView(source, R.id.ll_family_member_manager, "field 'llFamilyMemberManager'");
    target.llFamilyMemberManager = finder.castView(view6, R.id.ll_family_member_manager, "field 'llFamilyMemberManager'");
    View view7 = finder.findRequiredView(source, R.id.my_device_count, "field 'myDeviceCount'");
    target.myDeviceCount = finder.castView(view7, R.id.my_device_count, "field 'myDeviceCount'");
    View view8 = finder.findRequiredView(source, R.id.my_device, "field 'myDevice'");
    target.myDevice = finder.castView(view8, R.id.my_device, "field 'myDevice'");
    // llUserDevice is kept as a field and also forwards clicks to the same onClick as the avatar
    // views. onClick tells the three apart by view id.
    View view9 = finder.findRequiredView(source, R.id.ll_user_device, "field 'llUserDevice' and method 'onClick'");
    target.llUserDevice = finder.castView(view9, R.id.ll_user_device, "field 'llUserDevice'");
    view9.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    View view10 = finder.findRequiredView(source, R.id.gv_setting_list, "field 'gvSettingList'");
    target.gvSettingList = finder.castView(view10, R.id.gv_setting_list, "field 'gvSettingList'");
    View view11 = finder.findRequiredView(source, R.id.imageView6, "field 'imageView6'");
    target.imageView6 = finder.castView(view11, R.id.imageView6, "field 'imageView6'");
    // userHeader is bound only for its click handler and has no field, so unbind has nothing to
    // clear for it.
    View view12 = finder.findRequiredView(source, R.id.userHeader, "method 'onClick'");
    view12.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Nulls all twelve bound fields so the fragment stops holding the destroyed view tree. Click
   * listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvLoginBtn = null;
    target.notLoginBar = null;
    target.tvUserName = null;
    target.ivUserIcon = null;
    target.myFamilyCount = null;
    target.myFamily = null;
    target.llFamilyMemberManager = null;
    target.myDeviceCount = null;
    target.myDevice = null;
    target.llUserDevice = null;
    target.gvSettingList = null;
    target.imageView6 = null;
  }
}
