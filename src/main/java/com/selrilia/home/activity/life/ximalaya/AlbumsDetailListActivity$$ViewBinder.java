/*
 * Binds the album detail screen's views to its activity. bind looks up each view by id in source
 * and casts it into the matching field of target. For the ten ids that the activity's onClick
 * handles, it also attaches a DebouncingOnClickListener that forwards the click to target.onClick.
 * unbind nulls the same twenty fields, so the activity should not touch them after unbinding.
 */
package com.selrilia.home.activity.life.ximalaya;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;
import com.selrilia.home.ui.RefreshListView;

/**
 * Typed on T so the same binder serves AlbumsDetailListActivity and any subclass, assigning the
 * package-visible fields directly.
 */
public class AlbumsDetailListActivity$$ViewBinder<T extends AlbumsDetailListActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Runs once per bind; each step reuses the single local view variable, so a listener must be
     * attached before the next lookup overwrites it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // findRequiredView fails with the quoted description if the id is absent from the inflated
        // layout, so both layouts the activity may choose must contain every id below.
        view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftBtn' and method 'onClick'");
        target.mLeftBtn = finder.castView(view, R.id.left_imbt, "field 'mLeftBtn'");
        // The debouncing wrapper drops a second click that arrives while the first is still being
        // handled, then calls the shared onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Plain field bindings with no click handler: only the cast into the declared field type
        // happens here.
        view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
        target.mActionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
        view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightBtn' and method 'onClick'");
        target.mRightBtn = finder.castView(view, R.id.right_imbt, "field 'mRightBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
        target.mActionbar = finder.castView(view, R.id.actionbar, "field 'mActionbar'");
        view = finder.findRequiredView(source, R.id.iv_albumImg_detail, "field 'iv_img'");
        target.iv_img = finder.castView(view, R.id.iv_albumImg_detail, "field 'iv_img'");
        view = finder.findRequiredView(source, R.id.tv_album_title_detail, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_album_title_detail, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_album_info_detail, "field 'tv_info'");
        target.tv_info = finder.castView(view, R.id.tv_album_info_detail, "field 'tv_info'");
        view = finder.findRequiredView(source, R.id.tv_more, "field 'mMore' and method 'onClick'");
        target.mMore = finder.castView(view, R.id.tv_more, "field 'mMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The id and field say RelativeLayout but the cast target is the field's declared type,
        // LinearLayout, so the layout element must be a LinearLayout or the cast fails.
        view = finder.findRequiredView(source, R.id.RelativeLayout01, "field 'mRelativeLayout01'");
        target.mRelativeLayout01 = finder.castView(view, R.id.RelativeLayout01,
                "field 'mRelativeLayout01'");
        // castView produces the RefreshListView the activity later gives its adapter and refresh
        // listener.
        view = finder.findRequiredView(source, R.id.lv_playList, "field 'albumDetailListView'");
        target.albumDetailListView = finder.castView(view, R.id.lv_playList,
                "field 'albumDetailListView'");
        view = finder.findRequiredView(source, R.id.ll_album_playbar, "field 'linearLayout'");
        target.linearLayout = finder.castView(view, R.id.ll_album_playbar, "field 'linearLayout'");
        // The volume SeekBar gets no click listener here; its change listener is set later by the
        // activity.
        view = finder.findRequiredView(source, R.id.volume_seek, "field 'mVolumeProgress'");
        target.mVolumeProgress = finder.castView(view, R.id.volume_seek, "field 'mVolumeProgress'");
        // A click listener on a SeekBar is separate from its seek-change listener, which the
        // activity installs itself, so both coexist.
        view = finder.findRequiredView(source, R.id.seek_bar, "field 'mSeekBar' and method 'onClick'");
        target.mSeekBar = finder.castView(view, R.id.seek_bar, "field 'mSeekBar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.buffering_progress,
                "field 'mBufferingProgress' and method 'onClick'");
        target.mBufferingProgress = finder.castView(view, R.id.buffering_progress,
                "field 'mBufferingProgress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.control_layout,
                "field 'mControlLayout' and method 'onClick'");
        target.mControlLayout = finder.castView(view, R.id.control_layout, "field 'mControlLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.pre_sound, "field 'mBtnPreSound' and method 'onClick'");
        target.mBtnPreSound = finder.castView(view, R.id.pre_sound, "field 'mBtnPreSound'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.play_or_pause, "field 'mBtnPlay' and method 'onClick'");
        target.mBtnPlay = finder.castView(view, R.id.play_or_pause, "field 'mBtnPlay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.play_close, "field 'mBtnClose' and method 'onClick'");
        target.mBtnClose = finder.castView(view, R.id.play_close, "field 'mBtnClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.next_sound, "field 'mBtnNextSound' and method 'onClick'");
        target.mBtnNextSound = finder.castView(view, R.id.next_sound, "field 'mBtnNextSound'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Last binding: the volume popup container that key presses show and a delayed message
        // hides.
        view = finder.findRequiredView(source, R.id.volume_dialog, "field 'mVolumeLayout'");
        target.mVolumeLayout = finder.castView(view, R.id.volume_dialog, "field 'mVolumeLayout'");
    }

    /**
     * Nulls every bound field so the activity holds no views after destruction; a field read after
     * this returns null.
     */
    @Override
    public void unbind(T target) {
        target.mLeftBtn = null;
        target.mActionbarTitle = null;
        target.mRightBtn = null;
        target.mActionbar = null;
        target.iv_img = null;
        target.tv_title = null;
        target.tv_info = null;
        target.mMore = null;
        target.mRelativeLayout01 = null;
        target.albumDetailListView = null;
        target.linearLayout = null;
        target.mVolumeProgress = null;
        target.mSeekBar = null;
        target.mBufferingProgress = null;
        target.mControlLayout = null;
        target.mBtnPreSound = null;
        target.mBtnPlay = null;
        target.mBtnClose = null;
        target.mBtnNextSound = null;
        target.mVolumeLayout = null;
    }
}
