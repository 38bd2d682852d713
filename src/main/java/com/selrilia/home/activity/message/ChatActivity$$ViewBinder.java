/*
 * Connects ChatActivity's layout to its fields and its click handler. bind looks up each view by
 * id in the source, casts it to the declared field type and stores it on the target. It also
 * attaches a debouncing click listener to nine views, and every one of them calls the single
 * target.onClick. ButterKnife.bind(this) in ChatActivity.onCreate runs bind with the activity as
 * both target and source, so the bound fields are usable only after that call. unbind, reached
 * from ButterKnife.unbind in onDestroy, sets the nine fields back to null.
 */
package com.selrilia.home.activity.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;
import com.selrilia.home.ui.RefreshListView;
import com.selrilia.home.ui.audiobutton.AudioRecordButton;

public class ChatActivity$$ViewBinder<T extends com.selrilia.home.activity.message.ChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the inflated
    // layout, so each of these ids must exist in activity_chat. castView then checks the view
    // against the field's declared type.
    view = finder.findRequiredView(source, R.id.listview2, "field 'mChatListView'");
    target.mChatListView = finder.castView(view, R.id.listview2, "field 'mChatListView'");
    view = finder.findRequiredView(source, R.id.et_sendmessage, "field 'mEditTextContent'");
    target.mEditTextContent = finder.castView(view, R.id.et_sendmessage, "field 'mEditTextContent'");
    // This view is both stored in a field and made clickable, so its description names the field
    // and the method.
    view = finder.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onClick'");
    target.mBtnSend = finder.castView(view, R.id.btn_send, "field 'mBtnSend'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once. Each listener passes the clicked view through, and onClick tells the
    // views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_chat_file, "field 'mChatFileLayout'");
    target.mChatFileLayout = finder.castView(view, R.id.ll_chat_file, "field 'mChatFileLayout'");
    view = finder.findRequiredView(source, R.id.ll_chat_audio, "field 'mChatAudioLayout'");
    target.mChatAudioLayout = finder.castView(view, R.id.ll_chat_audio, "field 'mChatAudioLayout'");
    view = finder.findRequiredView(source, R.id.lv_chat_fileList, "field 'mFileListView'");
    target.mFileListView = finder.castView(view, R.id.lv_chat_fileList, "field 'mFileListView'");
    view = finder.findRequiredView(source, R.id.btnAudio, "field 'mBtnAudio'");
    target.mBtnAudio = finder.castView(view, R.id.btnAudio, "field 'mBtnAudio'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.actionbar_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = finder.castView(view, R.id.right_imbt, "field 'rightBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The remaining ids are only clickable and get no field. Their listeners are not removed in
    // unbind.
    view = finder.findRequiredView(source, R.id.left_imbt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageVideo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imagePhoto, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageAudio, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_imageFile, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageFile, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_imageAudio, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the nine view fields are cleared here. The click listeners stay on the views, still
   * holding the target.
   */
  @Override
  public void unbind(T target) {
    target.mChatListView = null;
    target.mEditTextContent = null;
    target.mBtnSend = null;
    target.mChatFileLayout = null;
    target.mChatAudioLayout = null;
    target.mFileListView = null;
    target.mBtnAudio = null;
    target.mTitle = null;
    target.rightBtn = null;
  }
}
