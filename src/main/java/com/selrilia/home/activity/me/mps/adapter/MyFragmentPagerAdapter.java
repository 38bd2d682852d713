package com.selrilia.home.activity.me.mps.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pages the given fragments in list order, as the horn screens' adapter does.
 */
public class MyFragmentPagerAdapter extends com.selrilia.home.activity.life.horn.MyFragmentPagerAdapter {

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
