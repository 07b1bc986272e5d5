/*
 * Keeps one process-wide list of open activities so that they can all be finished together. The
 * activities' own lifecycle code adds and removes entries, and duplicates are ignored. clearAll
 * empties the list before finishing each entry that is not already finishing.
 */
package com.caltania.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 Activity（BaseActivity 创建时加入，销毁时移除），clearAll 关闭全部
 */
public class ActivityManager {

    private static ActivityManager instance;

    private final List<Activity> activityList = new ArrayList<>();

    public static ActivityManager getInstance() {
        if (instance == null) {
            synchronized (ActivityManager.class) {
                if (instance == null) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // The same Activity passed twice is stored once, so a single removeActivity always drops
        // it.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有记录的 Activity
     */
    public void clearAll() {
        // The loop runs over a copy, so removeActivity calls made while activities finish cannot
        // disturb it.
        List<Activity> list = new ArrayList<>(activityList);
        activityList.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
