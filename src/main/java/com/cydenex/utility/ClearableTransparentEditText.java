/*
 * Wraps an EditText and a small button in a RelativeLayout. Text, filter, input type, watcher and
 * selection calls are forwarded to the inner field, which is also reachable as a public field.
 */
package com.cydenex.utility;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * A transparent text field with a clear button at its right end.
 */
public class ClearableTransparentEditText extends RelativeLayout {
    public EditText editText;

    public ClearableTransparentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setSingleLine(true);
        // The field spans the full width. The button, added afterwards and aligned to the end, is
        // drawn over the field's right edge.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Button clear = new Button(context);
        clear.setText("x");
        // Clearing goes through setText, so any added TextWatcher sees the change.
        clear.setOnClickListener(v -> editText.setText(""));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_END);
        addView(clear, lp);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /** Limits the text to max characters. */
    public void setFilters(int max) {
        // This replaces every filter already on the field, so a filter set earlier directly on
        // editText is lost.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public int getSelectionEnd() {
        return editText.getSelectionEnd();
    }
}
