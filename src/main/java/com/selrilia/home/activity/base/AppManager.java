/*
 * Keeps a process-wide list of open activities behind one synchronized singleton; screens add and
 * remove themselves. mainActivityIsTop is true when every listed activity is already finishing,
 * and also when the list is empty.
 */
package com.selrilia.home.activity.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open BaseActivity screens. MainActivity is not kept here, so it is on top when no other
 * screen is open.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void finishAllActivity() {
        // Iterates over a copy, so a finish() that calls back into removeActivity cannot change
        // the list during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public synchronized boolean mainActivityIsTop() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }
}
