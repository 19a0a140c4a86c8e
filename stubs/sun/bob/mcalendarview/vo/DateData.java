// Stand-in for MCalendarView's DateData (sun.bob.mcalendarview, a calendar library no registry
// serves; the app used a modified copy with getDateDataDate()). A calendar day, month 1-based.
package sun.bob.mcalendarview.vo;

import java.util.Locale;
import java.util.Objects;

public class DateData {
    private final int year, month, day;

    public DateData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The day as "yyyy-MM-dd". */
    public String getDateDataDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateData && ((DateData) o).year == year && ((DateData) o).month == month
                && ((DateData) o).day == day;
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, month, day);
    }

    @Override
    public String toString() {
        return getDateDataDate();
    }
}
