/*
 * Builds the two Life tab grids as lists of RecentItemBean. Each entry pairs a label string
 * resource and an icon, taken by index from parallel arrays in CommonConstant.SmartLife, with the
 * Intent that opens its screen. The public methods only choose the arrays and intents, and items
 * does the pairing.
 */
package com.selrilia.home.activity.life.util;

import android.app.Activity;
import android.content.Intent;

import com.selrilia.home.activity.circle.RobotFriendsActivity;
import com.selrilia.home.activity.circle.safetyhome.SelectStrategyActivity;
import com.selrilia.home.activity.life.bean.RecentItemBean;
import com.selrilia.home.activity.life.catchduck.CatchDuckActivity;
import com.selrilia.home.activity.life.freecruise.FreeCruiseActivity;
import com.selrilia.home.activity.life.horn.SmallHornActivity;
import com.selrilia.home.activity.life.music.MusicActivity;
import com.selrilia.home.activity.life.projecter.ProjecterActivity;
import com.selrilia.home.activity.life.schedule.CalendarActivity;
import com.selrilia.home.common.CommonConstant.SmartLife;

import java.util.ArrayList;

/**
 * The launch entries of the Life tab grids, one per slot in the order of CommonConstant.SmartLife.
 */
public class LifeFragmentDataManager {

    /** Basic grid: horn, safe house, schedule. */
    public ArrayList<RecentItemBean> initRecentData1(Activity activity) {
        // The intents must follow the index order of SmartLife.iconName and
        // SMARTLIFE_BASIC_APP_ICON1. An array shorter than three entries makes items throw
        // ArrayIndexOutOfBoundsException.
        return items(activity, SmartLife.iconName, SmartLife.SMARTLIFE_BASIC_APP_ICON1, new Intent[]{
                new Intent(activity, SmallHornActivity.class), new Intent(activity, SelectStrategyActivity.class),
                new Intent(activity, CalendarActivity.class)});
    }

    /** Life grid: projector, video, duck, music, dance, contacts, cruise. */
    public ArrayList<RecentItemBean> initRecentData2(Activity activity) {
        return items(activity, SmartLife.lifeAppsIconName, SmartLife.SMARTLIFE_BASIC_APP_ICON2, new Intent[]{
                new Intent(activity, ProjecterActivity.class), music(activity, 1),
                new Intent(activity, CatchDuckActivity.class), music(activity, 0), music(activity, 2),
                new Intent(activity, RobotFriendsActivity.class), new Intent(activity, FreeCruiseActivity.class)});
    }

    // MusicActivity type: 0 music, 1 video, 2 dance.
    private static Intent music(Activity activity, int type) {
        // For example, music(activity, 1) opens MusicActivity with type 1, which is the video
        // entry.
        return new Intent(activity, MusicActivity.class).putExtra("type", type);
    }

    private static ArrayList<RecentItemBean> items(Activity activity, int[] names, int[] icons, Intent[] intents) {
        ArrayList<RecentItemBean> list = new ArrayList<>();
        // The loop is bounded by the intents, so any extra names or icons are ignored.
        for (int i = 0; i < intents.length; i++) {
            // The component class name comes from the intent. The video, music and dance entries
            // all get MusicActivity's name here and differ only by their type extra.
            list.add(new RecentItemBean(activity.getString(names[i]), icons[i], intents[i],
                    intents[i].getComponent().getClassName(), true, false));
        }
        return list;
    }
}
