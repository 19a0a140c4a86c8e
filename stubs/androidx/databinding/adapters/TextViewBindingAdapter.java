// Stand-in for the Android data-binding adapters library (androidx.databinding:databinding-adapters),
// which no registry here serves. Written for this project; only what the app's code uses.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

/** Binding adapters for {@link TextView} attributes. */
public class TextViewBindingAdapter {

    private TextViewBindingAdapter() {
    }

    /**
     * {@code android:text}: sets the text only when it differs from what the view shows, so an
     * unchanged rebind leaves the cursor, selection and listeners alone. Null counts as empty.
     * Styled text is compared with its styling; plain text by its characters.
     */
    @BindingAdapter("android:text")
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old) {
            return;
        }
        if (isEmpty(text) && isEmpty(old)) {
            return;
        }
        if (text instanceof Spanned) {
            if (text.equals(old)) {
                return;
            }
        } else if (sameChars(text, old)) {
            return;
        }
        view.setText(text);
    }

    private static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    private static boolean sameChars(CharSequence a, CharSequence b) {
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        for (int i = 0; i < a.length(); i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
