/*
 * Holds the five views of the recording calendar layout, received in constructor order from the
 * subclass: the custom calendar, its root linear layout, the camera name and selected date text
 * views, and the playback list. No variables are declared.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.RemotePlayback.RecordingCalendarView;

public abstract class CalendarzNewBinding extends ViewDataBinding {
    @NonNull
    public final RecordingCalendarView calendar;
    @NonNull
    public final LinearLayout calendarLayout;
    @NonNull
    public final TextView cameraName;
    @NonNull
    public final RecyclerView playbackList;
    @NonNull
    public final TextView selectedDate;

    protected CalendarzNewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecordingCalendarView calendar
            , LinearLayout calendarLayout
            , TextView cameraName
            , RecyclerView playbackList
            , TextView selectedDate) {
        // Java runs this first; the views are then stored unchanged in final fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.calendar = calendar;
        this.calendarLayout = calendarLayout;
        this.cameraName = cameraName;
        this.playbackList = playbackList;
        this.selectedDate = selectedDate;
    }
}
