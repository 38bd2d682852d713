/*
 * Wires the chat-info screen's views into a ChatInfoActivity instance and removes those references
 * again. bind looks up each view by resource id in the given source, casts it to the field's
 * declared type and stores it on the target. Views whose description names method 'onClick' also
 * get a debouncing click listener that forwards to the activity's single onClick, which then
 * dispatches by view id. unbind clears the same fields, so it is meant to follow bind on the same
 * target. A layout lacking any of these ids makes bind fail at that lookup instead of leaving a
 * null field.
 */
package com.selrilia.home.activity.message;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

/**
 * Generic over T so the same binder serves ChatInfoActivity and any subclass. Fields are written
 * directly, so they must stay non-private and visible from this package.
 */
public class ChatInfoActivity$$ViewBinder<T extends ChatInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reassigned for every id, so each listener has to be attached before
    // the next lookup overwrites it.
    View view;
    // The description string is only used to build the error message when the id is missing; it
    // names both the field and the click method bound to this view.
    view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt' and method 'onClick'");
    target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
    // The anonymous listener captures the final target and hands the clicked view to onClick,
    // which switches on its id. The debouncing base class suppresses rapid repeat clicks before
    // doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Views bound without a listener, like this one, are only stored so the activity can show,
    // hide or update them.
    view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt'");
    target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
    view = finder.findRequiredView(source, R.id.memberList, "field 'memberList'");
    target.memberList = finder.castView(view, R.id.memberList, "field 'memberList'");
    view = finder.findRequiredView(source, R.id.groupName, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.groupName, "field 'groupName'");
    // Both the name value and its enclosing row forward to onClick, which handles the two ids as
    // one case.
    view = finder.findRequiredView(source, R.id.groupNameValue, "field 'groupNameValue' and method 'onClick'");
    target.groupNameValue = finder.castView(view, R.id.groupNameValue, "field 'groupNameValue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // onCreate later calls setOnClickListener(this) on this row after bind has run, which replaces
    // this debounced listener with the activity itself.
    view = finder.findRequiredView(source, R.id.groupNameLayout, "field 'groupNameLayout' and method 'onClick'");
    target.groupNameLayout = finder.castView(view, R.id.groupNameLayout, "field 'groupNameLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.remarks, "field 'remarks' and method 'onClick'");
    target.remarks = finder.castView(view, R.id.remarks, "field 'remarks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.groupRemarksLayout, "field 'groupRemarksLayout' and method 'onClick'");
    target.groupRemarksLayout = finder.castView(view, R.id.groupRemarksLayout, "field 'groupRemarksLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.groupManager, "field 'groupManager'");
    target.groupManager = finder.castView(view, R.id.groupManager, "field 'groupManager'");
    view = finder.findRequiredView(source, R.id.clear, "field 'clear' and method 'onClick'");
    target.clear = finder.castView(view, R.id.clear, "field 'clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.leaveLayout, "field 'leaveLayout'");
    target.leaveLayout = finder.castView(view, R.id.leaveLayout, "field 'leaveLayout'");
    view = finder.findRequiredView(source, R.id.switchButton, "field 'switchButton' and method 'onClick'");
    target.switchButton = finder.castView(view, R.id.switchButton, "field 'switchButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.saveToContact, "field 'saveToContact'");
    target.saveToContact = finder.castView(view, R.id.saveToContact, "field 'saveToContact'");
    // The QR title and its row bound below reach the same onClick case, so tapping either opens
    // the same screen.
    view = finder.findRequiredView(source, R.id.qrcode_title, "field 'qrcodeTitle' and method 'onClick'");
    target.qrcodeTitle = finder.castView(view, R.id.qrcode_title, "field 'qrcodeTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qr_code, "field 'qrCode'");
    target.qrCode = finder.castView(view, R.id.qr_code, "field 'qrCode'");
    view = finder.findRequiredView(source, R.id.arrowImg, "field 'arrowImg'");
    target.arrowImg = finder.castView(view, R.id.arrowImg, "field 'arrowImg'");
    view = finder.findRequiredView(source, R.id.groupQRCodeLayout, "field 'groupQRCodeLayout' and method 'onClick'");
    target.groupQRCodeLayout = finder.castView(view, R.id.groupQRCodeLayout, "field 'groupQRCodeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.announcement_title, "field 'announcementTitle'");
    target.announcementTitle = finder.castView(view, R.id.announcement_title, "field 'announcementTitle'");
    view = finder.findRequiredView(source, R.id.announcement, "field 'announcement' and method 'onClick'");
    target.announcement = finder.castView(view, R.id.announcement, "field 'announcement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The activity keeps only one of announcement and announcementEmpty visible at a time. Both
    // are clickable, so whichever one is shown opens the announcement screen.
    view = finder.findRequiredView(source, R.id.announcementEmpty, "field 'announcementEmpty' and method 'onClick'");
    target.announcementEmpty = finder.castView(view, R.id.announcementEmpty, "field 'announcementEmpty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.groupAnnouncementLayout, "field 'groupAnnouncementLayout' and method 'onClick'");
    target.groupAnnouncementLayout = finder.castView(view, R.id.groupAnnouncementLayout, "field 'groupAnnouncementLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.remarks_title, "field 'remarksTitle'");
    target.remarksTitle = finder.castView(view, R.id.remarks_title, "field 'remarksTitle'");
    view = finder.findRequiredView(source, R.id.leaveBtn, "field 'leaveBtn' and method 'onClick'");
    target.leaveBtn = finder.castView(view, R.id.leaveBtn, "field 'leaveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.silentButton, "field 'silentButton' and method 'onClick'");
    target.silentButton = finder.castView(view, R.id.silentButton, "field 'silentButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // manager_title and manager have no fields. They are looked up only to receive click
    // listeners, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.manager_title, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.manager, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned so the activity stops holding the views. The listeners
   * stay attached to the views themselves and still reference the target.
   */
  @Override public void unbind(T target) {
    target.leftImbt = null;
    target.rightImbt = null;
    target.actionbarTitle = null;
    target.actionbar = null;
    target.memberList = null;
    target.groupName = null;
    target.groupNameValue = null;
    target.groupNameLayout = null;
    target.remarks = null;
    target.groupRemarksLayout = null;
    target.groupManager = null;
    target.clear = null;
    target.leaveLayout = null;
    target.switchButton = null;
    target.saveToContact = null;
    target.qrcodeTitle = null;
    target.qrCode = null;
    target.arrowImg = null;
    target.groupQRCodeLayout = null;
    target.announcementTitle = null;
    target.announcement = null;
    target.announcementEmpty = null;
    target.groupAnnouncementLayout = null;
    target.remarksTitle = null;
    target.leaveBtn = null;
    target.silentButton = null;
  }
}
