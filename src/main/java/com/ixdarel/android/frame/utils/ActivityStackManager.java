/*
 * Keeps a singleton list of Activities in the order they were added, so the last entry is the most
 * recent one. finishAllActivity finishes each of them and then empties the list.
 */
package com.ixdarel.android.frame.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的Activity(由BaseSubscriberActivity加入和移除)
 */
public class ActivityStackManager {
    private static ActivityStackManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStackManager create() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 最后打开的Activity */
    public Activity topActivity() {
        // Returns null when no Activity has been added.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAllActivity() {
        // Iterating over a copy keeps the loop valid if a finish call leads to removeActivity
        // changing the list.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
