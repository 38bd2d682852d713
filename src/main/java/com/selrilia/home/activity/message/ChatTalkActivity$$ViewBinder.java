/*
 * Binds the chat call screen's view fields to views looked up by resource id in the given source,
 * and wires the answer and reject images to the activity's single OnClick handler through
 * debounced listeners. bind must run before any of these fields is read, and every id is looked up
 * as required, so the layout is expected to contain all of them. unbind clears the same eleven
 * fields.
 */
package com.selrilia.home.activity.message;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class ChatTalkActivity$$ViewBinder<T extends ChatTalkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is set in two steps: the view is found by id, then cast to the field's declared
   * type. The quoted text names the field (and method) for the error message raised if either step
   * fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.VideoContainer, "field 'VideoContainer'");
    target.VideoContainer = finder.castView(view, R.id.VideoContainer, "field 'VideoContainer'");
    view = finder.findRequiredView(source, R.id.contactLogo, "field 'contactLogo'");
    target.contactLogo = finder.castView(view, R.id.contactLogo, "field 'contactLogo'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.chat_head, "field 'chatHead'");
    target.chatHead = finder.castView(view, R.id.chat_head, "field 'chatHead'");
    // answerImg is both a bound field and a click source, so the one found view is stored and also
    // gets a listener.
    view = finder.findRequiredView(source, R.id.answerImg, "field 'answerImg' and method 'OnClick'");
    target.answerImg = finder.castView(view, R.id.answerImg, "field 'answerImg'");
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // rejectImg uses the same OnClick target as answerImg, and the activity tells the two apart by
    // the view id it receives.
    view = finder.findRequiredView(source, R.id.rejectImg, "field 'rejectImg' and method 'OnClick'");
    target.rejectImg = finder.castView(view, R.id.rejectImg, "field 'rejectImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.timeCount, "field 'timeCount'");
    target.timeCount = finder.castView(view, R.id.timeCount, "field 'timeCount'");
    view = finder.findRequiredView(source, R.id.editText2, "field 'editText2'");
    target.editText2 = finder.castView(view, R.id.editText2, "field 'editText2'");
    view = finder.findRequiredView(source, R.id.editText3, "field 'editText3'");
    target.editText3 = finder.castView(view, R.id.editText3, "field 'editText3'");
    view = finder.findRequiredView(source, R.id.video_chat_bg, "field 'videoChatBg'");
    target.videoChatBg = finder.castView(view, R.id.video_chat_bg, "field 'videoChatBg'");
  }

  /**
   * Nulls each field that bind set, so the activity stops holding the views. The click listeners
   * attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.VideoContainer = null;
    target.contactLogo = null;
    target.name = null;
    target.status = null;
    target.chatHead = null;
    target.answerImg = null;
    target.rejectImg = null;
    target.timeCount = null;
    target.editText2 = null;
    target.editText3 = null;
    target.videoChatBg = null;
  }
}
