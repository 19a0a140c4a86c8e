package com.cydenex.utility;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;

/** Keeps an edit text's content within a number of UTF-8 bytes, cutting what is typed beyond it. */
public class EditTextLimitWatcher implements TextWatcher {
    private final int maxBytes;
    private final EditText editText;

    public EditTextLimitWatcher(Context context, int maxBytes, EditText editText) {
        this.maxBytes = maxBytes;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.getBytes(StandardCharsets.UTF_8).length <= maxBytes) return;
        while (text.getBytes(StandardCharsets.UTF_8).length > maxBytes)
            text = text.substring(0, text.length() - 1);
        editText.setText(text);
        editText.setSelection(text.length());
    }
}
