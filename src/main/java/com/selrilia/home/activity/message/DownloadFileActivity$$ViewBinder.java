/*
 * Connects the download screen's layout to DownloadFileActivity. bind looks up each view id in the
 * source, stores it in the matching package-visible field of the target, and attaches debounced
 * click listeners that forward to the activity's onClick. unbind clears the same fields.
 * ButterKnife.bind(this) in the activity's onCreate reaches this class by its $$ViewBinder name,
 * so the fields are filled right after setContentView and before initData uses them.
 */
package com.selrilia.home.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class DownloadFileActivity$$ViewBinder<T extends DownloadFileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // a renamed id shows up at bind time rather than as a null field later.
    view = finder.findRequiredView(source, R.id.iv_filelogo, "field 'ivFilelogo'");
    target.ivFilelogo = finder.castView(view, R.id.iv_filelogo, "field 'ivFilelogo'");
    view = finder.findRequiredView(source, R.id.tv_filename, "field 'tvFilename'");
    target.tvFilename = finder.castView(view, R.id.tv_filename, "field 'tvFilename'");
    view = finder.findRequiredView(source, R.id.ll_title_area, "field 'llTitleArea'");
    target.llTitleArea = finder.castView(view, R.id.ll_title_area, "field 'llTitleArea'");
    view = finder.findRequiredView(source, R.id.tv_filesize, "field 'tvFilesize'");
    target.tvFilesize = finder.castView(view, R.id.tv_filesize, "field 'tvFilesize'");
    view = finder.findRequiredView(source, R.id.tv_download_status, "field 'tvDownloadStatus'");
    target.tvDownloadStatus = finder.castView(view, R.id.tv_download_status, "field 'tvDownloadStatus'");
    view = finder.findRequiredView(source, R.id.download_progressBar, "field 'downloadProgressBar'");
    target.downloadProgressBar = finder.castView(view, R.id.download_progressBar, "field 'downloadProgressBar'");
    view = finder.findRequiredView(source, R.id.ll_file_layout, "field 'llFileLayout' and method 'onClick'");
    target.llFileLayout = finder.castView(view, R.id.ll_file_layout, "field 'llFileLayout'");
    // DebouncingOnClickListener drops clicks that arrive before an earlier click has finished
    // dispatching, so a double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_download_chat_file, "field 'activityDownloadChatFile'");
    target.activityDownloadChatFile = finder.castView(view, R.id.activity_download_chat_file, "field 'activityDownloadChatFile'");
    // left_imbt has only a click binding and no field, so unbind has nothing to clear for it; its
    // listener routes to the same onClick, which switches on the view id.
    view = finder.findRequiredView(source, R.id.left_imbt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls only the fields set in bind; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.ivFilelogo = null;
    target.tvFilename = null;
    target.llTitleArea = null;
    target.tvFilesize = null;
    target.tvDownloadStatus = null;
    target.downloadProgressBar = null;
    target.llFileLayout = null;
    target.activityDownloadChatFile = null;
  }
}
