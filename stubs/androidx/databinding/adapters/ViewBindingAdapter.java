// Stand-in for the Android data-binding adapters library (androidx.databinding:databinding-adapters),
// which no registry here serves. Written for this project; only what the app's code uses.
package androidx.databinding.adapters;

import android.view.View;

import androidx.databinding.BindingAdapter;

/** Binding adapters for {@link View} attributes. */
public class ViewBindingAdapter {

    private ViewBindingAdapter() {
    }

    /**
     * {@code android:onClick} with {@code android:clickable}: sets the listener, then the
     * clickable state (setting a listener alone would make the view clickable).
     */
    @BindingAdapter({"android:onClick", "android:clickable"})
    public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }
}
