package com.cydenex.utility;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.cydenex.mCamView2.R;

import java.nio.charset.StandardCharsets;

/**
 * Keeps a name field within a number of UTF-8 bytes (32, the longest name a gateway holds, unless
 * given): a longer input is cut back at its end and a toast says so.
 */
public class EditTextLimitWatcher implements TextWatcher {
    private final int maxBytes;
    private final Context context;
    private final EditText editText;

    public EditTextLimitWatcher(Context context, EditText editText) {
        this(context, 32, editText);
    }

    public EditTextLimitWatcher(Context context, int maxBytes, EditText editText) {
        this.context = context;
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
        if (text.getBytes(StandardCharsets.UTF_8).length <= maxBytes)
            return;
        while (text.getBytes(StandardCharsets.UTF_8).length > maxBytes)
            text = text.substring(0, text.offsetByCodePoints(text.length(), -1));
        editText.setText(text);
        editText.setSelection(text.length());
        Toast.makeText(context, R.string.name_too_long, Toast.LENGTH_SHORT).show();
    }
}
