// Stand-in for the Android data-binding runtime library (androidx.databinding:databinding-runtime),
// which no registry here serves. Written for this project; only what the app's code uses.
package androidx.databinding;

/**
 * Supplies instance binding adapters to generated bindings. The app declares no such adapters, so
 * this stays empty; a binding component is only passed along and may be null.
 */
public interface DataBindingComponent {
}
