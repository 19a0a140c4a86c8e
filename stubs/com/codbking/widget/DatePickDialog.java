// Stand-in for com.codbking.widget's DatePickDialog (a date picker library no registry serves).
// Written for this project; only the members the app calls.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog that picks the hour and minute of a date (type TYPE_HM): a title, the picked time in
 * the message format, an hour and a minute wheel, and sure / cancel buttons. Sure reports the
 * start date with the picked hour and minute.
 */
public class DatePickDialog extends Dialog {
    public interface OnChangeLisener {
        void onChanged(Date date);
    }

    public interface OnSureLisener {
        void onSure(Date date);
    }

    private final Calendar calendar = Calendar.getInstance();
    private String title = "";
    private String sureText = "OK";
    private String cancelText = "Cancel";
    private String messageFormat = "HH:mm";
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;
    private TextView message;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setStartDate(Date date) { calendar.setTime(date); }
    public void setTitle(String title) { this.title = title; }
    public void setSureText(String text) { sureText = text; }
    public void setCancelText(String text) { cancelText = text; }
    /**
     * setType ignores its argument in this stub, which always shows only the hour and minute
     * wheels; in the library the type chooses which wheels the dialog shows.
     */
    public void setType(DateType type) { }
    public void setMessageFormat(String format) { messageFormat = format; }
    public void setOnChangeLisener(OnChangeLisener lisener) { onChangeLisener = lisener; }
    public void setOnSureLisener(OnSureLisener lisener) { onSureLisener = lisener; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context c = getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(c);
        titleView.setText(title);
        message = new TextView(c);
        LinearLayout wheels = new LinearLayout(c);
        NumberPicker hour = wheel(c, 23, Calendar.HOUR_OF_DAY);
        NumberPicker minute = wheel(c, 59, Calendar.MINUTE);
        wheels.addView(hour);
        wheels.addView(minute);
        Button sure = new Button(c);
        sure.setText(sureText);
        sure.setOnClickListener(v -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour.getValue());
            calendar.set(Calendar.MINUTE, minute.getValue());
            dismiss();
            if (onSureLisener != null) {
                onSureLisener.onSure(calendar.getTime());
            }
        });
        Button cancel = new Button(c);
        cancel.setText(cancelText);
        cancel.setOnClickListener(v -> dismiss());
        root.addView(titleView);
        root.addView(message);
        root.addView(wheels);
        root.addView(cancel);
        root.addView(sure);
        setContentView(root);
        showMessage();
    }

    private NumberPicker wheel(Context c, int max, int field) {
        NumberPicker wheel = new NumberPicker(c);
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setValue(calendar.get(field));
        wheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
            calendar.set(field, newValue);
            showMessage();
            if (onChangeLisener != null) {
                onChangeLisener.onChanged(calendar.getTime());
            }
        });
        return wheel;
    }

    private void showMessage() {
        message.setText(new SimpleDateFormat(messageFormat, Locale.getDefault()).format(calendar.getTime()));
    }
}
