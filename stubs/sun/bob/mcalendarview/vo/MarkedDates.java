// Stand-in for MCalendarView's MarkedDates (sun.bob.mcalendarview, not served): the shared set of
// days the calendar shows marked.
package sun.bob.mcalendarview.vo;

import java.util.ArrayList;

public class MarkedDates {
    private static final MarkedDates instance = new MarkedDates();
    private final ArrayList<DateData> data = new ArrayList<>();

    public static MarkedDates getInstance() {
        return instance;
    }

    /** Marks a day (once). */
    public synchronized MarkedDates add(DateData date) {
        if (!data.contains(date))
            data.add(date);
        return this;
    }

    /** Clears every mark. */
    public synchronized void removeAdd() {
        data.clear();
    }

    /** The marked days, as the calendar view reads them. */
    public synchronized ArrayList<DateData> getAll() {
        return new ArrayList<>(data);
    }
}
