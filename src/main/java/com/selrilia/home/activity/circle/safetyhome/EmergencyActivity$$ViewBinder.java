/*
 * Generated ButterKnife binder that connects EmergencyActivity's layout to its fields and click
 * handler. bind looks up each required id in source, casts it into the matching activity field,
 * and attaches a debounced listener to every id that is bound to onClick. All listeners forward to
 * the one target.onClick, which branches on the view id. Three alarm rows get only a listener and
 * no field. unbind undoes the field assignments and nothing else.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class EmergencyActivity$$ViewBinder<T extends EmergencyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup. findRequiredView throws with the quoted description if the layout
    // lacks the id, so a renamed id fails at bind time instead of leaving a null field.
    View view;
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been re-enabled by a post on the view. The click then goes to target.onClick, which picks
    // its action from the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The header views and both SlideSwitch fields get no click listener here. The switches report
    // to the activity through the SlideSwitch listeners that its initView sets.
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
    target.mActionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt'");
    target.mRightImbt = finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
    target.mActionbar = finder.castView(view, R.id.actionbar, "field 'mActionbar'");
    view = finder.findRequiredView(source, R.id.slideSwitchCall, "field 'mSlideSwitchCall'");
    target.mSlideSwitchCall = finder.castView(view, R.id.slideSwitchCall, "field 'mSlideSwitchCall'");
    // The four storage buttons and the family-member text view are both fields and click sources,
    // so each needs the cast and a listener.
    view = finder.findRequiredView(source, R.id.btn_pic_store_server, "field 'mBtnPicStoreServer' and method 'onClick'");
    target.mBtnPicStoreServer = finder.castView(view, R.id.btn_pic_store_server, "field 'mBtnPicStoreServer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pic_store_local, "field 'mBtnPicStoreLocal' and method 'onClick'");
    target.mBtnPicStoreLocal = finder.castView(view, R.id.btn_pic_store_local, "field 'mBtnPicStoreLocal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rec_store_local, "field 'mBtnRecStoreLocal' and method 'onClick'");
    target.mBtnRecStoreLocal = finder.castView(view, R.id.btn_rec_store_local, "field 'mBtnRecStoreLocal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rec_store_server, "field 'mBtnRecStoreServer' and method 'onClick'");
    target.mBtnRecStoreServer = finder.castView(view, R.id.btn_rec_store_server, "field 'mBtnRecStoreServer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.slideSwitchAlarm, "field 'mSlideSwitchAlarm'");
    target.mSlideSwitchAlarm = finder.castView(view, R.id.slideSwitchAlarm, "field 'mSlideSwitchAlarm'");
    view = finder.findRequiredView(source, R.id.alarm_viewsub, "field 'mAlarmViewsub'");
    target.mAlarmViewsub = finder.castView(view, R.id.alarm_viewsub, "field 'mAlarmViewsub'");
    view = finder.findRequiredView(source, R.id.iv_alarm1, "field 'mIvAlarm1'");
    target.mIvAlarm1 = finder.castView(view, R.id.iv_alarm1, "field 'mIvAlarm1'");
    view = finder.findRequiredView(source, R.id.iv_alarm2, "field 'mIvAlarm2'");
    target.mIvAlarm2 = finder.castView(view, R.id.iv_alarm2, "field 'mIvAlarm2'");
    view = finder.findRequiredView(source, R.id.iv_alarm3, "field 'mIvAlarm3'");
    target.mIvAlarm3 = finder.castView(view, R.id.iv_alarm3, "field 'mIvAlarm3'");
    view = finder.findRequiredView(source, R.id.tv_added_family_member_list, "field 'mTvAddedFamilyMemberList' and method 'onClick'");
    target.mTvAddedFamilyMemberList = finder.castView(view, R.id.tv_added_family_member_list, "field 'mTvAddedFamilyMemberList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.familymember_viewsub, "field 'mFamilymemberViewsub'");
    target.mFamilymemberViewsub = finder.castView(view, R.id.familymember_viewsub, "field 'mFamilymemberViewsub'");
    view = finder.findRequiredView(source, R.id.gv_device_item, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gv_device_item, "field 'mGridView'");
    // These three alarm rows have no field on the activity. They are looked up only to attach a
    // listener, and the lookup still fails if any of them is absent.
    view = finder.findRequiredView(source, R.id.rl_default_alarm_item, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wave_alarm_item, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mountain_water_wave_alarm_item, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the fields set in bind. The three field-less rows are untouched, and every
   * listener stays attached to its view.
   */
  @Override
  public void unbind(T target) {
    target.mLeftImbt = null;
    target.mActionbarTitle = null;
    target.mRightImbt = null;
    target.mActionbar = null;
    target.mSlideSwitchCall = null;
    target.mBtnPicStoreServer = null;
    target.mBtnPicStoreLocal = null;
    target.mBtnRecStoreLocal = null;
    target.mBtnRecStoreServer = null;
    target.mSlideSwitchAlarm = null;
    target.mAlarmViewsub = null;
    target.mIvAlarm1 = null;
    target.mIvAlarm2 = null;
    target.mIvAlarm3 = null;
    target.mTvAddedFamilyMemberList = null;
    target.mFamilymemberViewsub = null;
    target.mGridView = null;
  }
}
