/*
 * Binds CatchDuckActivity's views by id: it finds four required views, puts them in the activity's
 * fields, and sends clicks on the back button and the operate image to the activity's onClick.
 * findRequiredView throws when an id is missing from the layout, and the description string names
 * the field in that error. unbind only sets the four fields back to null.
 */
package com.selrilia.home.activity.life.catchduck;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class CatchDuckActivity$$ViewBinder<T extends CatchDuckActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left_imbt, "field 'mLeftBtn' and method 'onClick'");
        target.mLeftBtn = finder.castView(view, R.id.left_imbt, "field 'mLeftBtn'");
        // DebouncingOnClickListener drops quick repeat clicks, so one tap sends at most one
        // command.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_img_operater, "field 'mOperate' and method 'onClick'");
        target.mOperate = finder.castView(view, R.id.iv_img_operater, "field 'mOperate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The duck picture and the robot title only get fields, with no click handling.
        view = finder.findRequiredView(source, R.id.iv_img_duck, "field 'mPicture'");
        target.mPicture = finder.castView(view, R.id.iv_img_duck, "field 'mPicture'");
        view = finder.findRequiredView(source, R.id.tv_title_robot, "field 'tvRobotName'");
        target.tvRobotName = finder.castView(view, R.id.tv_title_robot, "field 'tvRobotName'");
    }

    @Override
    public void unbind(T target) {
        // The listeners set in bind stay on the views; only the references are cleared.
        target.mLeftBtn = null;
        target.mOperate = null;
        target.mPicture = null;
        target.tvRobotName = null;
    }
}
