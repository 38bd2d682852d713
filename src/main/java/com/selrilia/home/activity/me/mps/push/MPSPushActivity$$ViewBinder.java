/*
 * Connects the activity's view fields and click handling to the inflated layout. bind finds each
 * required view by id in the source, casts it into the matching field of the target, and attaches
 * a debouncing listener that forwards clicks to the target's onClick; unbind clears those fields
 * again. bind must run before the activity reads any of the fields, because findRequiredView fails
 * when an id is absent from the layout. Eleven views are stored in fields, while right_imbt only
 * gets a listener.
 */
package com.selrilia.home.activity.me.mps.push;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

/**
 * The type parameter lets this binder serve MPSPushActivity or any subclass, since every view is
 * written through target's package-visible fields.
 */
public class MPSPushActivity$$ViewBinder<T extends MPSPushActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a failure to find the view reports
    // which binding needed it.
    view = finder.findRequiredView(source, R.id.btn_first, "field 'mBtnFirst' and method 'onClick'");
    // castView turns the found View into the field's declared type, Button here, and uses the id
    // and text in its error if the cast fails.
    target.mBtnFirst = finder.castView(view, R.id.btn_first, "field 'mBtnFirst'");
    // The debouncing listener collapses rapid repeated taps, so a double tap does not run onClick
    // twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener passes the clicked view to the same onClick, which tells the views apart
        // by their id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_second, "field 'mBtnSecond' and method 'onClick'");
    target.mBtnSecond = finder.castView(view, R.id.btn_second, "field 'mBtnSecond'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_third, "field 'mBtnThird' and method 'onClick'");
    target.mBtnThird = finder.castView(view, R.id.btn_third, "field 'mBtnThird'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_four, "field 'mBtnFour' and method 'onClick'");
    target.mBtnFour = finder.castView(view, R.id.btn_four, "field 'mBtnFour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_fifth, "field 'mBtnFifth' and method 'onClick'");
    target.mBtnFifth = finder.castView(view, R.id.btn_fifth, "field 'mBtnFifth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottomlinear, "field 'mBottomlinear' and method 'onClick'");
    target.mBottomlinear = finder.castView(view, R.id.bottomlinear, "field 'mBottomlinear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cursor_btn, "field 'mCursorBtn' and method 'onClick'");
    target.mCursorBtn = finder.castView(view, R.id.cursor_btn, "field 'mCursorBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cursorarea, "field 'mCursorarea' and method 'onClick'");
    target.mCursorarea = finder.castView(view, R.id.cursorarea, "field 'mCursorarea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager gets a click listener like the other ids listed in onClick's annotation, even
    // though onClick has no case for it.
    view = finder.findRequiredView(source, R.id.myviewpager, "field 'mMyviewpager' and method 'onClick'");
    target.mMyviewpager = finder.castView(view, R.id.myviewpager, "field 'mMyviewpager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
    target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_material_push, "field 'mTvMaterialPush' and method 'onClick'");
    target.mTvMaterialPush = finder.castView(view, R.id.tv_material_push, "field 'mTvMaterialPush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // right_imbt has no field, so only its listener is set, and unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.right_imbt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned; the listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mBtnFirst = null;
    target.mBtnSecond = null;
    target.mBtnThird = null;
    target.mBtnFour = null;
    target.mBtnFifth = null;
    target.mBottomlinear = null;
    target.mCursorBtn = null;
    target.mCursorarea = null;
    target.mMyviewpager = null;
    target.mLeftImbt = null;
    target.mTvMaterialPush = null;
  }
}
