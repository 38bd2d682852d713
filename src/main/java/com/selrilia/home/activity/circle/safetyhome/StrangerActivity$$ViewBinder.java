/*
 * Connects StrangerActivity's annotated fields and click handler to the views of its inflated
 * layout, following ButterKnife's binder contract. bind looks up each view by resource id through
 * the Finder, casts it to the field's type and stores it in the target. For seven of the ten ids
 * it also attaches a listener that forwards to target.onClick. unbind clears the same ten fields.
 * bind must run before any field is used, which StrangerActivity does by binding right after
 * setContentView.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;
import com.selrilia.home.ui.SlideSwitch;

/**
 * T is limited to StrangerActivity and its subtypes so the package-private fields and onClick can
 * be set and called directly.
 */
public class StrangerActivity$$ViewBinder<T extends StrangerActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws when the id is not in the layout, and the quoted description
		// names the field and method in that error; the same view is then cast and given a
		// listener.
		view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
		target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					@Override
					public void doClick(View p0) {
						target.onClick(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
		target.mActionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
		view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt' and method 'onClick'");
		target.mRightImbt = finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					@Override
					public void doClick(View p0) {
						target.onClick(p0);
					}
				});
		// The slide switch gets no click listener here; its changes reach the activity through the
		// SlideListener registered in initView.
		view = finder.findRequiredView(source, R.id.slideSwitchCall, "field 'mSlideSwitchCall'");
		target.mSlideSwitchCall = finder.castView(view, R.id.slideSwitchCall, "field 'mSlideSwitchCall'");
		view = finder.findRequiredView(source, R.id.btn_pic_store_server, "field 'mBtnPicStoreServer' and method 'onClick'");
		target.mBtnPicStoreServer = finder.castView(view, R.id.btn_pic_store_server, "field 'mBtnPicStoreServer'");
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					@Override
					public void doClick(View p0) {
						target.onClick(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.btn_pic_store_local, "field 'mBtnPicStoreLocal' and method 'onClick'");
		target.mBtnPicStoreLocal = finder.castView(view, R.id.btn_pic_store_local, "field 'mBtnPicStoreLocal'");
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					@Override
					public void doClick(View p0) {
						target.onClick(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.btn_rec_store_local, "field 'mBtnRecStoreLocal' and method 'onClick'");
		target.mBtnRecStoreLocal = finder.castView(view, R.id.btn_rec_store_local, "field 'mBtnRecStoreLocal'");
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					@Override
					public void doClick(View p0) {
						target.onClick(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.btn_rec_store_server, "field 'mBtnRecStoreServer' and method 'onClick'");
		target.mBtnRecStoreServer = finder.castView(view, R.id.btn_rec_store_server, "field 'mBtnRecStoreServer'");
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					@Override
					public void doClick(View p0) {
						target.onClick(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.tv_added_family_member_list, "field 'mTvAddedFamilyMemberList' and method 'onClick'");
		target.mTvAddedFamilyMemberList = finder.castView(view, R.id.tv_added_family_member_list, "field 'mTvAddedFamilyMemberList'");
		((View) view).setOnClickListener(
				new DebouncingOnClickListener() {
					@Override
					public void doClick(View p0) {
						target.onClick(p0);
					}
				});
		// This layout gets no listener; the activity only toggles its visibility.
		view = finder.findRequiredView(source, R.id.familymember_viewsub, "field 'mFamilymemberViewsub'");
		target.mFamilymemberViewsub = finder.castView(view, R.id.familymember_viewsub, "field 'mFamilymemberViewsub'");
	}

	@Override public void unbind(T target) {
		// Every field set in bind is nulled, so the activity keeps no view references after
		// unbinding.
		target.mLeftImbt = null;
		target.mActionbarTitle = null;
		target.mRightImbt = null;
		target.mSlideSwitchCall = null;
		target.mBtnPicStoreServer = null;
		target.mBtnPicStoreLocal = null;
		target.mBtnRecStoreLocal = null;
		target.mBtnRecStoreServer = null;
		target.mTvAddedFamilyMemberList = null;
		target.mFamilymemberViewsub = null;
	}
}
