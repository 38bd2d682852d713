/*
 * Attaches AppMarketMainActivity's seven annotated views to its layout. bind finds each required
 * id in the source and casts it onto its field, and unbind sets the same fields back to null. Only
 * the back button gets a listener here; the category list's item listener is set by the activity
 * itself in initAppMarketData.
 */
package com.selrilia.home.activity.life.market;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.selrilia.home.R;

public class AppMarketMainActivity$$ViewBinder<T extends AppMarketMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted description, so
    // activity_app_market_main must contain every id bound here.
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.<ImageButton>castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    // Debounced, so a quick second tap on back is ignored before it reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
    target.mActionbarTitle = finder.<TextView>castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt'");
    target.mRightImbt = finder.<ImageButton>castView(view, R.id.right_imbt, "field 'mRightImbt'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
    target.mActionbar = finder.<RelativeLayout>castView(view, R.id.actionbar, "field 'mActionbar'");
    // The slider and its indicator use the slider library's view types; the activity fills the
    // slider once banner data arrives.
    view = finder.findRequiredView(source, R.id.sliderLayout, "field 'mSlider'");
    target.mSlider = finder.<SliderLayout>castView(view, R.id.sliderLayout, "field 'mSlider'");
    view = finder.findRequiredView(source, R.id.custom_indicator, "field 'mCustomIndicator'");
    target.mCustomIndicator = finder.<PagerIndicator>castView(view, R.id.custom_indicator, "field 'mCustomIndicator'");
    view = finder.findRequiredView(source, R.id.appTypeList, "field 'mAppTypeList'");
    target.mAppTypeList = finder.<ListView>castView(view, R.id.appTypeList, "field 'mAppTypeList'");
  }

  @Override
  public void unbind(T target) {
    // Runs from the activity's onDestroy through ButterKnife.unbind.
    target.mLeftImbt = null;
    target.mActionbarTitle = null;
    target.mRightImbt = null;
    target.mActionbar = null;
    target.mSlider = null;
    target.mCustomIndicator = null;
    target.mAppTypeList = null;
  }
}
