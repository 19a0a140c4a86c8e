/*
 * Keeps a process-wide list of activities that add and remove themselves, with nothing else
 * tracking them. The list has no locking.
 */
package com.cydenex.utility;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities in the order they were created.
 */
public class ActivityController {
    private static final ActivityController instance = new ActivityController();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityController getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every live activity. */
    public void deleteAllActivity() {
        // The loop runs over a copy, so the list can change while activities are finishing.
        for (Activity a : new ArrayList<>(activities))
            a.finish();
        activities.clear();
    }

    public int getActivityListSize() {
        return activities.size();
    }

    public Activity getActivityLast() {
        // Throws IndexOutOfBoundsException when no activity is registered.
        return activities.get(activities.size() - 1);
    }
}
