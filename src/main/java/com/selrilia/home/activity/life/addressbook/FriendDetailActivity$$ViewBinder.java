/*
 * Copies views from the inflated friend-detail layout into the activity's view fields, and clears
 * those fields again. bind looks up each view by id and casts it to the field's type. unbind sets
 * the same thirteen fields to null.
 */
package com.selrilia.home.activity.life.addressbook;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.ui.CircleImageView;

/**
 * Generic in T so that subclasses of FriendDetailActivity can use the same binder. The fields are
 * package-private in the activity, so this class, in the same package, assigns them directly.
 */
public class FriendDetailActivity$$ViewBinder<T extends FriendDetailActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each pair of calls first requires the view to exist in source and then casts it to the
     * field's declared type. The quoted description goes into ButterKnife's error message when an
     * id is absent from the layout or the view has the wrong type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left_imbt, "field 'leftImbt'");
        target.leftImbt = finder.castView(view, R.id.left_imbt, "field 'leftImbt'");
        view = finder.findRequiredView(source, R.id.right_imbt, "field 'rightImbt'");
        target.rightImbt = finder.castView(view, R.id.right_imbt, "field 'rightImbt'");
        view = finder.findRequiredView(source, R.id.contactLogo, "field 'contactLogo'");
        target.contactLogo = finder.castView(view, R.id.contactLogo, "field 'contactLogo'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.qlink_number, "field 'qlinkNumber'");
        target.qlinkNumber = finder.castView(view, R.id.qlink_number, "field 'qlinkNumber'");
        view = finder.findRequiredView(source, R.id.markText, "field 'markText'");
        target.markText = finder.castView(view, R.id.markText, "field 'markText'");
        view = finder.findRequiredView(source, R.id.item_logo, "field 'itemLogo'");
        target.itemLogo = finder.castView(view, R.id.item_logo, "field 'itemLogo'");
        view = finder.findRequiredView(source, R.id.item_name, "field 'itemName'");
        target.itemName = finder.castView(view, R.id.item_name, "field 'itemName'");
        view = finder.findRequiredView(source, R.id.horn_device_name, "field 'hornDeviceName'");
        target.hornDeviceName = finder.castView(view, R.id.horn_device_name, "field 'hornDeviceName'");
        view = finder.findRequiredView(source, R.id.choose_group, "field 'chooseGroup'");
        target.chooseGroup = finder.castView(view, R.id.choose_group, "field 'chooseGroup'");
        view = finder.findRequiredView(source, R.id.btnMSG, "field 'btnMSG'");
        target.btnMSG = finder.castView(view, R.id.btnMSG, "field 'btnMSG'");
        view = finder.findRequiredView(source, R.id.btnAddFriend, "field 'btnAddFriend'");
        target.btnAddFriend = finder.castView(view, R.id.btnAddFriend, "field 'btnAddFriend'");
        view = finder.findRequiredView(source, R.id.ll_all, "field 'llAll'");
        target.llAll = finder.castView(view, R.id.ll_all, "field 'llAll'");
    }

    /**
     * Runs from ButterKnife.unbind in the activity's onDestroy. It drops every bound reference so
     * the activity no longer holds the view tree, and any later use of these fields sees null.
     */
    @Override
    public void unbind(T target) {
        target.leftImbt = null;
        target.rightImbt = null;
        target.contactLogo = null;
        target.name = null;
        target.qlinkNumber = null;
        target.markText = null;
        target.itemLogo = null;
        target.itemName = null;
        target.hornDeviceName = null;
        target.chooseGroup = null;
        target.btnMSG = null;
        target.btnAddFriend = null;
        target.llAll = null;
    }
}
