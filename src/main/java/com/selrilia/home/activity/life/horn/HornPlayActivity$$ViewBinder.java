/*
 * Connects the views of the horn play layout to the activity's fields and routes their taps to its
 * click handler, the work ButterKnife does for @Bind and @OnClick. bind looks up each id through
 * the Finder and casts it into the matching field. For the back, volume, previous, play, next and
 * mode views it also installs a debouncing listener that calls target.onClick. unbind clears every
 * field again, and bind must run after the layout is set, since every lookup is required.
 */
package com.selrilia.home.activity.life.horn;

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

/**
 * Generic over HornPlayActivity and its subclasses, so one binder fills the fields of any of them;
 * the fields must be visible to this package because they are assigned directly.
 */
public class HornPlayActivity$$ViewBinder<T extends HornPlayActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Finder hides where views come from: source is the Activity, View or Dialog handed to
     * ButterKnife.bind. findRequiredView throws when an id is absent, and the description string
     * names the field in that error.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each listener gets the clicked view as its own
        // parameter, so reusing this variable doesn't change which view is passed on.
        View view;
        view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
        target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
        // DebouncingOnClickListener drops further clicks on any debounced view until its posted
        // re-enable runs, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick (View view) {
                target.onClick(view);
            }
        });
        // Views without click handling are only found and cast; castView throws if the view's
        // class doesn't match the field's type.
        view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
        target.mActionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
        view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt'");
        target.mRightImbt = finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
        view = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
        target.mActionbar = finder.castView(view, R.id.actionbar, "field 'mActionbar'");
        view = finder.findRequiredView(source, R.id.show_content_info, "field 'mShowContentInfo'");
        target.mShowContentInfo = finder.castView(view, R.id.show_content_info, "field 'mShowContentInfo'");
        view = finder.findRequiredView(source, R.id.ll_volume, "field 'mLlVolume'");
        target.mLlVolume = finder.castView(view, R.id.ll_volume, "field 'mLlVolume'");
        view = finder.findRequiredView(source, R.id.startText, "field 'startText'");
        target.startText = finder.castView(view, R.id.startText, "field 'startText'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.endText, "field 'endText'");
        target.endText = finder.castView(view, R.id.endText, "field 'endText'");
        view = finder.findRequiredView(source, R.id.ll_progress_text, "field 'progressText'");
        target.progressText = finder.castView(view, R.id.ll_progress_text, "field 'progressText'");
        // All six clickable views share target.onClick, which tells them apart by view id.
        view = finder.findRequiredView(source, R.id.volume, "field 'volume' and method 'onClick'");
        target.volume = finder.castView(view, R.id.volume, "field 'volume'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick (View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.pre, "field 'pre' and method 'onClick'");
        target.pre = finder.castView(view, R.id.pre, "field 'pre'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick (View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.play, "field 'play' and method 'onClick'");
        target.play = finder.castView(view, R.id.play, "field 'play'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick (View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
        target.next = finder.castView(view, R.id.next, "field 'next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick (View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.model, "field 'model' and method 'onClick'");
        target.model = finder.castView(view, R.id.model, "field 'model'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick (View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_player_bar, "field 'll_player_bar'");
        target.ll_player_bar = finder.castView(view, R.id.ll_player_bar, "field 'll_player_bar'");
        view = finder.findRequiredView(source, R.id.horn_volume_seek, "field 'mVolumeProgress'");
        target.mVolumeProgress = finder.castView(view, R.id.horn_volume_seek, "field 'mVolumeProgress'");
        view = finder.findRequiredView(source, R.id.horn_volume_dialog, "field 'mVolumeLayout'");
        target.mVolumeLayout = finder.castView(view, R.id.horn_volume_dialog, "field 'mVolumeLayout'");
    }

    /**
     * Nulls each bound field so the target keeps no views after unbind; the click listeners set on
     * the views are left in place.
     */
    @Override
    public void unbind(T target) {
        target.mLeftImbt = null;
        target.mActionbarTitle = null;
        target.mRightImbt = null;
        target.mActionbar = null;
        target.mShowContentInfo = null;
        target.mLlVolume = null;
        target.startText = null;
        target.mProgressBar = null;
        target.endText = null;
        target.progressText = null;
        target.volume = null;
        target.pre = null;
        target.play = null;
        target.next = null;
        target.model = null;
        target.ll_player_bar = null;
        target.mVolumeProgress = null;
        target.mVolumeLayout = null;
    }
}
