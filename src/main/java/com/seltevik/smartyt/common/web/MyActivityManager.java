/*
 * Singleton registry of live activities, each tagged Web or Origin. The LinkedHashMap keeps push
 * order, so finishAllActivity finishes matching activities oldest first; pushing one again updates
 * its tag but not its place.
 */
package com.seltevik.smartyt.common.web;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MyActivityManager {
    public enum ActivityType {Web, Origin}

    private static final MyActivityManager sInstance = new MyActivityManager();
    private final Map<Activity, ActivityType> mActivities = new LinkedHashMap<>();

    public static MyActivityManager getInstance() {
        return sInstance;
    }

    public void pushOneActivity(Activity activity, ActivityType type) {
        mActivities.put(activity, type);
    }

    public void popOneActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishAllActivity(ActivityType type) {
        // Iterates a copy of the keys so that removing inside the loop does not throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities.keySet())) {
            if (mActivities.get(activity) == type) {
                mActivities.remove(activity);
                activity.finish();
            }
        }
    }
}
