/*
 * Binds the installed-app list screen's views to the activity's fields and wires its listeners.
 * bind looks up each view by id, casts it into the matching field, and routes back-button clicks
 * to onClick and list item clicks to onItemClick. unbind clears the same six fields.
 */
package com.selrilia.home.activity.life.installedapp;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;
import com.selrilia.home.ui.RefreshListView;

public class InstalledAppListActivity$$ViewBinder<T extends InstalledAppListActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails if the id is missing from the layout; the description string
		// names the field and method for that error message.
		view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftImbt' and method 'onClick'");
		target.mLeftImbt = finder.castView(view, R.id.left_imbt, "field 'mLeftImbt'");
		// DebouncingOnClickListener ignores clicks that follow too quickly after one it has just
		// handled, so a double tap on back calls onClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");
		target.mActionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
		view = finder.findRequiredView(source, R.id.right_imbt, "field 'mRightImbt'");
		target.mRightImbt = finder.castView(view, R.id.right_imbt, "field 'mRightImbt'");
		view = finder.findRequiredView(source, R.id.actionbar, "field 'mActionbar'");
		target.mActionbar = finder.castView(view, R.id.actionbar, "field 'mActionbar'");
		view = finder.findRequiredView(source, R.id.appList, "field 'mAppList' and method 'onItemClick'");
		target.mAppList = finder.castView(view, R.id.appList, "field 'mAppList'");
		((AdapterView<?>) view).setOnItemClickListener(
			new AdapterView.OnItemClickListener() {
				@Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
					target.onItemClick(p0, p1, p2, p3);
				}
			});
		view = finder.findRequiredView(source, R.id.activity_installed_app_list, "field 'mActivityInstalledAppList'");
		target.mActivityInstalledAppList = finder.castView(view, R.id.activity_installed_app_list, "field 'mActivityInstalledAppList'");
	}

	/**
	 * Only the fields are cleared; the listeners set in bind stay attached to the views.
	 */
	@Override public void unbind(T target) {
		target.mLeftImbt = null;
		target.mActionbarTitle = null;
		target.mRightImbt = null;
		target.mActionbar = null;
		target.mAppList = null;
		target.mActivityInstalledAppList = null;
	}
}
