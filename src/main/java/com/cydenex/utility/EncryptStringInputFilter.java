package com.cydenex.utility;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a secret field to at most max printable ASCII characters, the ones
 * AESUtils.encryptDecryptString can store.
 */
public class EncryptStringInputFilter extends InputFilter.LengthFilter {
    public EncryptStringInputFilter(int max) {
        super(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++)
            if (source.charAt(i) >= 0x20 && source.charAt(i) < 0x7F)
                kept.append(source.charAt(i));
        CharSequence out = super.filter(kept, 0, kept.length(), dest, dstart, dend);
        return out != null ? out : (kept.length() == end - start ? null : kept);
    }
}
