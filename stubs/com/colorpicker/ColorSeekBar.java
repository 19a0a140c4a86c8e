// Stand-in for the colour picker of the hotkey dialog (hotkey_init_dialog), whose library the app
// does not name; it has the members the app calls (setColor, getColor, setOnColorChangeListener
// with a one-colour callback). A hue bar: the thumb's place is the hue of a full-strength colour.
package com.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class ColorSeekBar extends SeekBar {
    public interface OnColorChangeListener {
        void onColorChangeListener(int color);
    }

    private int color = Color.RED;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(359);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser)
                    return;
                color = Color.HSVToColor(new float[]{progress, 1f, 1f});
                if (listener != null)
                    listener.onColorChangeListener(color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** Shows {@code color}: the thumb goes to its hue. */
    public void setColor(int color) {
        this.color = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        setProgress(Math.round(hsv[0]));
    }

    public int getColor() {
        return color;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }
}
