package com.cydenex.utility;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a number field take only text that stays a whole number within min and max.
 */
public class InputFilterMinMax implements InputFilter {
    private final int min, max;

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        try {
            int n = Integer.parseInt(text);
            return n >= min && n <= max ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
