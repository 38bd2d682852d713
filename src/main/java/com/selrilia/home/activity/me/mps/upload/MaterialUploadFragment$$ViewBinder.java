/*
 * Connects each annotated view field of a MaterialUploadFragment to its view in the inflated
 * layout, and clears those fields again. bind looks up every id through the ButterKnife finder,
 * casts the view to the field's type and stores it on the target. Four of the views also get a
 * click listener that forwards to the target's onClick. unbind nulls the same ten fields, so the
 * fragment stops holding its views once they are torn down.
 */
package com.selrilia.home.activity.me.mps.upload;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class MaterialUploadFragment$$ViewBinder<T extends MaterialUploadFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument only describes the binding for the error message: findRequiredView throws
    // when the id is absent from the layout, so a missing view fails here instead of leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.tv_first, "field 'tvFrist'");
    target.tvFrist = finder.castView(view, R.id.tv_first, "field 'tvFrist'");
    view = finder.findRequiredView(source, R.id.tv_first_tag, "field 'mTvFirstTag'");
    target.mTvFirstTag = finder.castView(view, R.id.tv_first_tag, "field 'mTvFirstTag'");
    // The tv_third id fills the field named tvSecond, which the fragment treats as its second tab.
    view = finder.findRequiredView(source, R.id.tv_third, "field 'tvSecond'");
    target.tvSecond = finder.castView(view, R.id.tv_third, "field 'tvSecond'");
    view = finder.findRequiredView(source, R.id.tv_third_tag, "field 'mTvThirdTag'");
    target.mTvThirdTag = finder.castView(view, R.id.tv_third_tag, "field 'mTvThirdTag'");
    view = finder.findRequiredView(source, R.id.bottomlinear, "field 'mBottomlinear' and method 'onClick'");
    target.mBottomlinear = finder.castView(view, R.id.bottomlinear, "field 'mBottomlinear'");
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a quick
    // double tap reaches the target's onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cursor_img, "field 'cursor' and method 'onClick'");
    target.cursor = finder.castView(view, R.id.cursor_img, "field 'cursor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cursorarea, "field 'mCursorarea' and method 'onClick'");
    target.mCursorarea = finder.castView(view, R.id.cursorarea, "field 'mCursorarea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contain_bar, "field 'mContainBar' and method 'onClick'");
    target.mContainBar = finder.castView(view, R.id.contain_bar, "field 'mContainBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'mTvSort'");
    target.mTvSort = finder.castView(view, R.id.tv_sort, "field 'mTvSort'");
    view = finder.findRequiredView(source, R.id.lv_materatial_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_materatial_list, "field 'mListView'");
  }

  /**
   * Must clear exactly the fields bind assigned; a field set in bind but not cleared here would
   * keep its view reachable after unbind.
   */
  @Override
  public void unbind(T target) {
    target.tvFrist = null;
    target.mTvFirstTag = null;
    target.tvSecond = null;
    target.mTvThirdTag = null;
    target.mBottomlinear = null;
    target.cursor = null;
    target.mCursorarea = null;
    target.mContainBar = null;
    target.mTvSort = null;
    target.mListView = null;
  }
}
