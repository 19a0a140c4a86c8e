// Stand-in for the Android data-binding runtime library (androidx.databinding:databinding-runtime),
// which no registry here serves. Written for this project; only what the app's code uses.
package androidx.databinding;

/** A boolean holder that notifies its callbacks (property id 0) when its value changes. */
public class ObservableBoolean extends BaseObservable {

    private boolean value;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    /** Stores {@code value}; callbacks hear of it only if it differs from the current one. */
    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
