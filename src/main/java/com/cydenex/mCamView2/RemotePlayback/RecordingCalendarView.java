/*
 * A calendar view built in code: a header with arrows and a month title, and a seven-column grid
 * of day cells. month always holds day 1 of the month on screen; the arrows and travelTo change
 * it, and each change calls show, which rebuilds the title and every cell. show reads MarkedDates
 * each time, so marks change only when the month is drawn again.
 */
package com.cydenex.mCamView2.RemotePlayback;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenex.mCamView2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import sun.bob.mcalendarview.vo.DateData;
import sun.bob.mcalendarview.vo.MarkedDates;

/**
 * The recordings calendar: one month at a time, arrows to the months before and after, and a grid
 * of its days (Sunday first). The days in MarkedDates are shown marked; each day cell carries its
 * DateData as its tag, and a tap on it goes to the OnDateClickListener.
 */
public class RecordingCalendarView extends LinearLayout {
    public interface OnDateClickListener {
        void onDateClick(View view, DateData date);
    }

    private final TextView title;
    private final GridLayout days;
    /**
     * Kept on day 1 (set in the constructor and by travelTo), so DAY_OF_WEEK in show is the
     * weekday on which the month starts.
     */
    private final Calendar month = new GregorianCalendar();
    private OnDateClickListener onDateClickListener;

    public RecordingCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView previous = arrow("<", -1);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        TextView next = arrow(">", 1);
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);
        days = new GridLayout(context);
        days.setColumnCount(7);
        addView(days);
        month.set(Calendar.DAY_OF_MONTH, 1);
        show();
    }

    private TextView arrow(String text, int step) {
        TextView v = new TextView(getContext());
        v.setText(text);
        v.setPadding(24, 4, 24, 4);
        // step is -1 or +1, and Calendar carries the year, so December plus 1 becomes January of
        // the next year.
        v.setOnClickListener(x -> {
            month.add(Calendar.MONTH, step);
            show();
        });
        return v;
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        onDateClickListener = listener;
    }

    /** Shows the month of the given day. */
    public void travelTo(DateData date) {
        // DateData months count from 1 and Calendar months from 0, so month 3 becomes index 2,
        // March.
        month.set(date.getYear(), date.getMonth() - 1, 1);
        show();
    }

    private void show() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        // Every cell is rebuilt, so old listeners and marks do not survive a month change.
        days.removeAllViews();
        List<DateData> marked = MarkedDates.getInstance().getAll();
        // Each cell is a seventh of the screen width, which fills the seven columns.
        int width = getResources().getDisplayMetrics().widthPixels / 7;
        // DAY_OF_WEEK is 1 for Sunday, so a month that starts on a Wednesday (4) gets three blank
        // cells first.
        for (int i = 1; i < month.get(Calendar.DAY_OF_WEEK); i++) {
            days.addView(new TextView(getContext()), width, LayoutParams.WRAP_CONTENT);
        }
        // getActualMaximum gives 28 to 31 according to the month and leap year.
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            DateData date = new DateData(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, d);
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(d));
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 4, 0, 4);
            cell.setTag(date);
            // Marking depends on DateData equality, comparing the cell's date with each date in
            // the marked list.
            if (marked.contains(date)) {
                cell.setBackgroundColor(getContext().getColor(R.color.mcamview_blue_title));
                cell.setTextColor(Color.WHITE);
            }
            // The listener is read at tap time, so a listener set after show still receives the
            // taps.
            cell.setOnClickListener(v -> {
                if (onDateClickListener != null) {
                    onDateClickListener.onDateClick(v, date);
                }
            });
            days.addView(cell, width, LayoutParams.WRAP_CONTENT);
        }
    }
}
