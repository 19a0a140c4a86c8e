package com.cydenex.utility;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Puts a typeface on every text view (buttons and edit texts included) under a view group.
 */
public class FontUtils {
    public static void setTextFont(ViewGroup viewGroup, Typeface typeface) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View element = viewGroup.getChildAt(i);
            if (element instanceof TextView) {
                ((TextView) element).setTypeface(typeface);
            } else if (element instanceof ViewGroup) {
                setTextFont((ViewGroup) element, typeface);
            }
        }
    }
}
