// Stand-in for com.nativ.eric's TimelineDataManager (a timeline library no registry serves).
// Written for this project; only the members the app calls.
package com.nativ.eric;

import java.util.ArrayList;

/**
 * Collects the entries of one timeline: each starts at a time of day and runs until the next
 * one (the last until the end of the span). Times are placed on a scale of 0..max over a span
 * of minutes (1440 for a day).
 */
public class TimelineDataManager {
    /** One entry: where it starts on the 0..max scale, its colour resource and its label. */
    public static class TimeData {
        public final float position;
        public final int colorResId;
        public final String label;

        TimeData(float position, int colorResId, String label) {
            this.position = position;
            this.colorResId = colorResId;
            this.label = label;
        }
    }

    private final float totalSpan;
    private final int max;
    private final ArrayList<TimeData> items = new ArrayList<>();

    public TimelineDataManager(float totalSpan, int max) {
        this.totalSpan = totalSpan;
        this.max = max;
    }

    public void addTimeData(int hour, int min, int colorResId, String label) {
        items.add(new TimeData((hour * 60 + min) * max / totalSpan, colorResId, label));
    }

    public ArrayList<TimeData> getItemArrayList() {
        return items;
    }

    int getMax() {
        return max;
    }
}
