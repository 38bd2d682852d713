/*
 * Wires the friend detail layout into RobotFriendDetailActivity. bind looks up each of the nine
 * views by id, casts it to its field's type and stores it on the target. The logo, group row, back
 * button, message button and add button also get a click listener that forwards to target.onClick.
 * unbind clears the same nine fields so the activity stops holding its views.
 */
package com.selrilia.home.activity.circle;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;
import com.selrilia.home.ui.CircleImageView;

public class RobotFriendDetailActivity$$ViewBinder<T extends RobotFriendDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is not in the layout, and the description string names
        // the field and method in that error message.
        view = finder.findRequiredView(source,  R.id.contactLogo,"field 'logoImg' and method 'onClick'");
        // castView casts the found view to the field's declared type, here CircleImageView; a
        // layout view of another type fails with the same description.
        target.logoImg = finder.castView(view, R.id.contactLogo, "field 'logoImg'");
        // ButterKnife's debouncing listener drops a repeat click that arrives before the previous
        // one has been handled, and doClick runs for the click that gets through.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only fields are looked up and cast the same way but get no listener.
        view = finder.findRequiredView(source,  R.id.name,"field 'nameTxt'");
        target.nameTxt = finder.castView(view, R.id.name, "field 'nameTxt'");
        view = finder.findRequiredView(source,  R.id.qlink_number,"field 'qlinkTxt'");
        target.qlinkTxt = finder.castView(view, R.id.qlink_number, "field 'qlinkTxt'");
        view = finder.findRequiredView(source,  R.id.markText,"field 'markTxt'");
        target.markTxt = finder.castView(view, R.id.markText, "field 'markTxt'");
        view = finder.findRequiredView(source,  R.id.horn_device_name,"field 'groupName'");
        target.groupName = finder.castView(view, R.id.horn_device_name, "field 'groupName'");
        // The group row is a LinearLayout, but it still gets the shared onClick handler.
        view = finder.findRequiredView(source,  R.id.choose_group,"field 'showGroup' and method 'onClick'");
        target.showGroup = finder.castView(view, R.id.choose_group, "field 'showGroup'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source,  R.id.left_imbt,"field 'leftIMBT' and method 'onClick'");
        target.leftIMBT = finder.castView(view, R.id.left_imbt, "field 'leftIMBT'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source,  R.id.btnMSG,"field 'btnMSG' and method 'onClick'");
        target.btnMSG = finder.castView(view, R.id.btnMSG, "field 'btnMSG'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source,  R.id.btnAddFriend,"field 'btnAddFriend' and method 'onClick'");
        target.btnAddFriend = finder.castView(view, R.id.btnAddFriend, "field 'btnAddFriend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * This only drops the view references; it does not remove the click listeners that bind set on
     * the views.
     */
    @Override
    public void unbind(T target) {
        target.logoImg = null;
        target.nameTxt = null;
        target.qlinkTxt = null;
        target.markTxt = null;
        target.groupName = null;
        target.showGroup = null;
        target.leftIMBT = null;
        target.btnMSG = null;
        target.btnAddFriend = null;
    }
}
