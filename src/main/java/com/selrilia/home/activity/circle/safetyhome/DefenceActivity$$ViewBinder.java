/*
 * Wires DefenceActivity's layout into its fields and its click handling. bind looks up each
 * required view by id in the given source, casts it to the field's type and stores it on the
 * target. For clickable views it also installs a listener that forwards to target.onClick(View),
 * which tells the views apart by id. unbind clears the same fields again. The fields are assigned
 * directly, so in DefenceActivity they must stay non-private and in this package, with names and
 * types matching the assignments here.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;
import com.selrilia.home.ui.SlideSwitch;

/**
 * ButterKnife.bind(this) in the activity reaches this class by the activity's class name plus the
 * $$ViewBinder suffix; T lets the same binder serve subclasses of DefenceActivity.
 */
public class DefenceActivity$$ViewBinder<T extends DefenceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One variable is reused for every lookup. Each listener captures target rather than view,
        // so reassigning view later does not change what earlier listeners call.
        View view;
        // findRequiredView throws when the id is absent from source, quoting this description in
        // the message, so the activity's content view must be set before binding. castView casts
        // to the field's declared type, so a layout element of another class fails here rather
        // than at first use.
        view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
        target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all such
        // listeners. After one click is handled, further clicks on any of them are ignored until a
        // re-enable posted to the main loop runs, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The title, right button and action bar container are bound without listeners, so taps on
        // them are not routed to onClick.
        view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
        target.mActionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
        view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt'");
        target.mRightImbt = finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
        view = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
        target.mActionbar = finder.castView(view, R.id.actionbar, "field 'mActionbar'");
        // Each of these icon and close-button ids both fills a field and forwards clicks. The same
        // onClick receives them all and branches on getId().
        view = finder.findRequiredView(source, R.id.iv_intrude, "field 'mIvIntrude' and method 'onClick'");
        target.mIvIntrude = finder.castView(view, R.id.iv_intrude, "field 'mIvIntrude'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Label views get a field only; the activity recolours them but taps on them do nothing.
        view = finder.findRequiredView(source, R.id.tv_intrude, "field 'mTvIntrude'");
        target.mTvIntrude = finder.castView(view, R.id.tv_intrude, "field 'mTvIntrude'");
        view = finder.findRequiredView(source, R.id.btn_intrude_close, "field 'mBtnIntrude' and method 'onClick'");
        target.mBtnIntrude = finder.castView(view, R.id.btn_intrude_close, "field 'mBtnIntrude'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_cross_boundary, "field 'mIvCrossBoundary' and method 'onClick'");
        target.mIvCrossBoundary = finder.castView(view, R.id.iv_cross_boundary, "field 'mIvCrossBoundary'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cross_boundary, "field 'mTvCrossBoundary'");
        target.mTvCrossBoundary = finder.castView(view, R.id.tv_cross_boundary, "field 'mTvCrossBoundary'");
        view = finder.findRequiredView(source, R.id.btn_corss_boundary_close, "field 'mBtnCorssBoundary' and method 'onClick'");
        target.mBtnCorssBoundary = finder.castView(view, R.id.btn_corss_boundary_close, "field 'mBtnCorssBoundary'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_hide_open, "field 'mIvHide' and method 'onClick'");
        target.mIvHide = finder.castView(view, R.id.iv_hide_open, "field 'mIvHide'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_hide, "field 'mTvHide'");
        target.mTvHide = finder.castView(view, R.id.tv_hide, "field 'mTvHide'");
        view = finder.findRequiredView(source, R.id.btn_hide_close, "field 'mBtnHide' and method 'onClick'");
        target.mBtnHide = finder.castView(view, R.id.btn_hide_close, "field 'mBtnHide'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two SlideSwitch fields get no click listener here. The activity registers itself as
        // their slide listener after binding, and changes arrive through open and close instead.
        view = finder.findRequiredView(source, R.id.slideSwitchCall, "field 'mSlideSwitchCall'");
        target.mSlideSwitchCall = finder.castView(view, R.id.slideSwitchCall, "field 'mSlideSwitchCall'");
        // The four storage buttons all forward clicks. Their backgrounds are later cast to
        // GradientDrawable by the activity, so the layout must give them shape backgrounds.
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
        // alarm_viewsub and familymember_viewsub are containers that the activity shows or hides.
        // The three iv_alarm images are toggled so that at most one is visible.
        view = finder.findRequiredView(source, R.id.alarm_viewsub, "field 'mAlarmViewsub'");
        target.mAlarmViewsub = finder.castView(view, R.id.alarm_viewsub, "field 'mAlarmViewsub'");
        view = finder.findRequiredView(source, R.id.iv_alarm1, "field 'mIvAlarm1'");
        target.mIvAlarm1 = finder.castView(view, R.id.iv_alarm1, "field 'mIvAlarm1'");
        view = finder.findRequiredView(source, R.id.iv_alarm2, "field 'mIvAlarm2'");
        target.mIvAlarm2 = finder.castView(view, R.id.iv_alarm2, "field 'mIvAlarm2'");
        view = finder.findRequiredView(source, R.id.iv_alarm3, "field 'mIvAlarm3'");
        target.mIvAlarm3 = finder.castView(view, R.id.iv_alarm3, "field 'mIvAlarm3'");
        // The family-member text is both a field, so its text can be set, and a click target that
        // opens the member screen.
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
        // These three rows have no field; they are looked up only to attach a listener. They must
        // still exist in the layout or bind throws.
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

    @Override
    public void unbind(T target) {
        target.mLeftImbt = null;
        target.mActionbarTitle = null;
        target.mRightImbt = null;
        target.mActionbar = null;
        target.mIvIntrude = null;
        target.mTvIntrude = null;
        target.mBtnIntrude = null;
        target.mIvCrossBoundary = null;
        target.mTvCrossBoundary = null;
        target.mBtnCorssBoundary = null;
        target.mIvHide = null;
        target.mTvHide = null;
        target.mBtnHide = null;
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
    }
}
