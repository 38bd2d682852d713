/*
 * Shows one card per robot in a ViewPager. setImgResList installs an adapter that builds each card
 * as a TextView with a background image and the robot's remark or name. The page transformer set
 * in the constructor shrinks the cards beside the current one vertically.
 */
package com.selrilia.home.activity.life.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrilia.home.database.FriendUser;

import java.util.List;

/**
 * Pager of robot cards: one card per robot, named by its remark or else its name. Cards beside the
 * current one are drawn lower.
 */
public class ScaleYViewPager extends ViewPager {

    public ScaleYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Scale is 1 at position 0, 0.9 at ±0.5 and 0.8 at ±1. Beyond that, the min keeps
                // it at 0.8.
                page.setScaleY(1 - 0.2f * Math.min(1f, Math.abs(position)));
            }
        });
    }

    public void setImgResList(final List<Integer> imgs, final List<FriendUser> users, final Activity activity) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count comes from imgs, so users needs at least as many entries, or users.get
                // throws in instantiateItem.
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own view, which is what instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FriendUser user = users.get(position);
                TextView card = new TextView(activity);
                card.setBackgroundResource(imgs.get(position));
                card.setGravity(Gravity.CENTER);
                card.setTextColor(Color.WHITE);
                // TextUtils.isEmpty treats both null and "" as empty, and then the robot's name is
                // shown instead of the remark.
                card.setText(TextUtils.isEmpty(user.getRemarks()) ? user.getName() : user.getRemarks());
                container.addView(card);
                return card;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
