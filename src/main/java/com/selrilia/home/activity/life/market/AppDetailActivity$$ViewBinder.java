/*
 * Wires the app detail screen's views to its fields and forwards clicks to it. bind looks up each
 * required view in the source by resource id and casts it into the matching field of the target.
 * For the two download buttons and the back image, it also attaches a listener that forwards to
 * the target's onClick. unbind clears the same twelve fields, so any field added to bind has to be
 * cleared there too.
 */
package com.selrilia.home.activity.life.market;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class AppDetailActivity$$ViewBinder<T extends AppDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the source layout, and the message string
   * names the field. castView then converts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_download, "field 'mBtnDownload' and method 'onClick'");
    target.mBtnDownload = finder.castView(view, R.id.app_download, "field 'mBtnDownload'");
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
    // tap on a download button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.app_download_1, "field 'mBtnDownload2' and method 'onClick'");
    target.mBtnDownload2 = finder.castView(view, R.id.app_download_1, "field 'mBtnDownload2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.app_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.app_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.app_image, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.app_image, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.app_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.app_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.app_size, "field 'tvSize'");
    target.tvSize = finder.castView(view, R.id.app_size, "field 'tvSize'");
    view = finder.findRequiredView(source, R.id.app_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.app_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.app_brief, "field 'tvBrief'");
    target.tvBrief = finder.castView(view, R.id.app_brief, "field 'tvBrief'");
    view = finder.findRequiredView(source, R.id.app_average, "field 'tvAverage'");
    target.tvAverage = finder.castView(view, R.id.app_average, "field 'tvAverage'");
    view = finder.findRequiredView(source, R.id.app_down_count, "field 'tvDownLoadCount'");
    target.tvDownLoadCount = finder.castView(view, R.id.app_down_count, "field 'tvDownLoadCount'");
    // The back image shares the single onClick with both download buttons, and onClick tells them
    // apart by view id.
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftBtn' and method 'onClick'");
    target.mLeftBtn = finder.castView(view, R.id.left_imbt, "field 'mLeftBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener is set on the swipe layout here; the activity attaches its refresh callback
    // after binding.
    view = finder.findRequiredView(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Sets every bound field to null so the activity no longer holds the views. Listeners set in
   * bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.mBtnDownload = null;
    target.mBtnDownload2 = null;
    target.tvName = null;
    target.ivLogo = null;
    target.tvType = null;
    target.tvSize = null;
    target.tvVersion = null;
    target.tvBrief = null;
    target.tvAverage = null;
    target.tvDownLoadCount = null;
    target.mLeftBtn = null;
    target.mSwipeRefreshLayout = null;
  }
}
