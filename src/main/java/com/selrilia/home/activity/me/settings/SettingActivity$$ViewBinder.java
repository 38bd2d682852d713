/*
 * Binds SettingActivity's three view fields to the views with matching ids in source, failing on
 * any missing view, and routes back-button clicks to target.onClick. unbind clears the same fields
 * so the activity no longer holds the views.
 */
package com.selrilia.home.activity.me.settings;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class SettingActivity$$ViewBinder<T extends com.selrilia.home.activity.me.settings.SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt' and method 'onClick'");
        target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
        target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
        view = finder.findRequiredView(source, R.id.settingListView, "field 'settingListView'");
        target.settingListView = finder.castView(view, R.id.settingListView, "field 'settingListView'");
    }

    @Override
    public void unbind(T target) {
        target.leftImbt = null;
        target.actionbarTitle = null;
        target.settingListView = null;
    }
}
