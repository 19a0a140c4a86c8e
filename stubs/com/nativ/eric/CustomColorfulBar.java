// Stand-in for com.nativ.eric's CustomColorfulBar (a timeline library no registry serves).
// Written for this project; only the members the app calls.
package com.nativ.eric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar that draws a day's timeline: each entry fills from its start to the next
 * entry's start in its colour, with its label; with no entries it shows the "no data" text. A
 * tap reports the entry under the finger (-1 before the first entry) to the item listener.
 */
public class CustomColorfulBar extends View {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<TimelineDataManager.TimeData> items = new ArrayList<>();
    private int max = MAX;
    private String nullDataString = "";
    private OnItemClickListener itemClickListener;
    private float touchX;

    public CustomColorfulBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setNullDataString(String text) {
        nullDataString = text;
        describe();
    }

    public void inputTimelineData(List<TimelineDataManager.TimeData> data) {
        items = new ArrayList<>(data);
        describe();
    }

    public void inputTimelineData(TimelineDataManager manager) {
        max = manager.getMax();
        inputTimelineData(manager.getItemArrayList());
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        setClickable(true);
    }

    /** Redraws, and tells accessibility services the labels shown (or the "no data" text). */
    private void describe() {
        StringBuilder labels = new StringBuilder();
        for (TimelineDataManager.TimeData item : items) {
            labels.append(labels.length() == 0 ? "" : ", ").append(item.label);
        }
        setContentDescription(items.isEmpty() ? nullDataString : labels);
        invalidate();
    }

    /** The entry at x (in pixels), or -1 where no entry has started yet. */
    private int itemAt(float x) {
        float position = getWidth() == 0 ? 0 : x * max / getWidth();
        int found = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).position <= position) {
                found = i;
            }
        }
        return found;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(itemAt(touchX));
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float textY = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
        if (items.isEmpty()) {
            paint.setColor(0xFF808080);
            canvas.drawText(nullDataString, (width - paint.measureText(nullDataString)) / 2, textY, paint);
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            TimelineDataManager.TimeData item = items.get(i);
            float left = item.position * width / max;
            float right = (i + 1 < items.size() ? items.get(i + 1).position : max) * width / max;
            paint.setColor(getResources().getColor(item.colorResId, null));
            canvas.drawRect(left, 0, right, getHeight(), paint);
            paint.setColor(0xFF000000);
            canvas.drawText(item.label, left + 2, textY, paint);
        }
    }
}
