// Stand-in for the Android data-binding runtime library (androidx.databinding:databinding-runtime),
// which no registry here serves. Written for this project; only what the app's code uses.
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Base class of the generated bindings. A binding holds the views of one inflated layout, keeps
 * "dirty" state in the generated subclass, and applies it to the views in
 * {@link #executeBindings()}: at once through {@link #executePendingBindings()}, or later on the
 * main thread after {@link #requestRebind()}. It also listens to the {@link Observable}s the
 * subclass registers with {@link #updateRegistration(int, Observable)}.
 */
public abstract class ViewDataBinding extends BaseObservable {

    /**
     * Key of the view tag that links a root view to its binding. An app-range id (package byte
     * 0x7e) that aapt never hands out to this app, whose own ids start with 0x7f.
     */
    private static final int BINDING_TAG_KEY = 0x7e0d0b01;

    private static final String LAYOUT_TAG_PREFIX = "layout";
    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View root;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                rebindPosted = false;
            }
            executePendingBindings();
        }
    };

    /** One slot per observable field of the layout; index is the generated local field id. */
    private final FieldListener[] fieldListeners;

    /** A rebind is posted and has not run yet (guarded by this). */
    private boolean rebindPosted;
    /** executeBindings is running (main thread only). */
    private boolean executing;

    /**
     * @param bindingComponent a {@link DataBindingComponent} or null
     * @param root the layout's root view (the first view for a merge layout)
     * @param localFieldCount how many observables the subclass tracks
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        checkAndCastToBindingComponent(bindingComponent);
        this.root = root;
        this.fieldListeners = new FieldListener[localFieldCount];
    }

    // ---- what the generated subclass supplies -------------------------------------------------

    /** Marks every expression dirty and asks for a rebind. */
    public abstract void invalidateAll();

    /** Whether some expression is dirty and has not been applied to the views yet. */
    public abstract boolean hasPendingBindings();

    /**
     * Sets the variable with this BR id, if the layout declares it.
     *
     * @return whether the layout has such a variable
     */
    public abstract boolean setVariable(int variableId, Object value);

    /** Applies the dirty expressions to the views and clears the dirty state. */
    protected abstract void executeBindings();

    /**
     * A registered observable changed.
     *
     * @return whether this marked something dirty, in which case a rebind is requested
     */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    // ---- public API -----------------------------------------------------------------------------

    /** The layout's root view (the first top-level view for a merge layout). */
    public View getRoot() {
        return root;
    }

    /**
     * Applies pending changes to the views now, on the calling thread (it must be the main
     * thread). Does nothing if nothing is pending. Called from inside executeBindings it posts a
     * new rebind instead of recursing.
     */
    public void executePendingBindings() {
        if (executing) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        executing = true;
        try {
            executeBindings();
        } finally {
            executing = false;
        }
    }

    // ---- for the generated subclass -------------------------------------------------------------

    /**
     * Schedules {@link #executePendingBindings()} on the main thread. Several requests before it
     * runs lead to one run. (The real library also waits until the root is attached to a window;
     * this stand-in does not.)
     */
    protected void requestRebind() {
        synchronized (this) {
            if (rebindPosted) {
                return;
            }
            rebindPosted = true;
        }
        mainHandler.post(rebindRunnable);
    }

    /**
     * Makes {@code observable} the one watched for local field {@code localFieldId}, dropping the
     * one watched before; null only drops it. A change of the watched observable calls
     * {@link #onFieldChange} and, if that returns true, {@link #requestRebind()}. The observable
     * holds this binding weakly, so it does not keep a discarded binding alive.
     *
     * @return whether the watched observable changed
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        FieldListener current = fieldListeners[localFieldId];
        if (current != null && current.target == observable) {
            return false;
        }
        if (current != null) {
            current.target.removeOnPropertyChangedCallback(current);
            fieldListeners[localFieldId] = null;
        }
        if (observable == null) {
            return current != null;
        }
        FieldListener listener = new FieldListener(this, localFieldId, observable);
        fieldListeners[localFieldId] = listener;
        observable.addOnPropertyChangedCallback(listener);
        return true;
    }

    /** Links this binding to its root view, so that {@link DataBindingUtil#getBinding} finds it. */
    protected void setRootTag(View view) {
        view.setTag(BINDING_TAG_KEY, this);
    }

    /** Links this binding to each top-level view of a merge layout. */
    protected void setRootTag(View[] views) {
        for (View view : views) {
            view.setTag(BINDING_TAG_KEY, this);
        }
    }

    /** The SDK level the app runs on, for the generated code's version checks. */
    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /** A Boolean as a boolean, null counting as false. */
    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    /**
     * Finds the views of a layout whose root is {@code root}. Returns an array of
     * {@code numBindings} slots: the root (tag "layout/&lt;name&gt;_0") goes at 0, a view tagged
     * "binding_N" at N, and an untagged view whose id is a key of {@code viewsWithIds} at the
     * mapped slot. A view that already belongs to another binding is skipped with its children.
     *
     * @param includes must be null: this stand-in does not support {@code <include>}d bindings
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        if (includes != null) {
            throw new UnsupportedOperationException(
                    "included layouts are not supported by this data-binding stand-in");
        }
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    /**
     * Inflates {@code layoutId} and binds it, for the generated {@code XxxBinding.inflate}
     * methods.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
            int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return (T) DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                checkAndCastToBindingComponent(bindingComponent));
    }

    /** Binds an inflated layout, for the generated {@code XxxBinding.bind} methods. */
    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind(checkAndCastToBindingComponent(bindingComponent), view,
                layoutId);
    }

    /**
     * The table of {@code <include>}d layouts that generated code passes to mapBindings. This
     * stand-in does not support included bindings, so the table cannot be made and the generated
     * code can only pass null.
     */
    public static class IncludedLayouts {
        private IncludedLayouts() {
        }
    }

    // ---- internals ------------------------------------------------------------------------------

    /** The binding linked to {@code view} by {@link #setRootTag}, or null. */
    static ViewDataBinding getBinding(View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(BINDING_TAG_KEY);
        return tag instanceof ViewDataBinding ? (ViewDataBinding) tag : null;
    }

    private static DataBindingComponent checkAndCastToBindingComponent(Object bindingComponent) {
        if (bindingComponent == null) {
            return null;
        }
        if (!(bindingComponent instanceof DataBindingComponent)) {
            throw new IllegalArgumentException("The provided bindingComponent parameter must be an"
                    + " instance of DataBindingComponent, not " + bindingComponent.getClass());
        }
        return (DataBindingComponent) bindingComponent;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds,
            boolean isRoot) {
        if (!isRoot && getBinding(view) != null) {
            return;
        }
        Object tagObject = view.getTag();
        String tag = tagObject instanceof String ? (String) tagObject : null;
        int index = -1;
        if (isRoot && tag != null && tag.startsWith(LAYOUT_TAG_PREFIX)) {
            index = trailingNumber(tag, tag.lastIndexOf('_') + 1);
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            index = trailingNumber(tag, BINDING_TAG_PREFIX.length());
        }
        if (index < 0 && viewsWithIds != null && view.getId() > 0) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /** The non-negative number that makes up {@code s} from {@code start} on, or -1. */
    private static int trailingNumber(String s, int start) {
        if (start <= 0 || start >= s.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9' || value > (Integer.MAX_VALUE - 9) / 10) {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    private void handleFieldChange(int localFieldId, Observable sender, int fieldId) {
        if (onFieldChange(localFieldId, sender, fieldId)) {
            requestRebind();
        }
    }

    /** Watches one observable for one local field, holding the binding weakly. */
    private static final class FieldListener extends Observable.OnPropertyChangedCallback {
        final WeakReference<ViewDataBinding> binding;
        final int localFieldId;
        final Observable target;

        FieldListener(ViewDataBinding binding, int localFieldId, Observable target) {
            this.binding = new WeakReference<>(binding);
            this.localFieldId = localFieldId;
            this.target = target;
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            ViewDataBinding owner = binding.get();
            if (owner == null) {
                target.removeOnPropertyChangedCallback(this);
                return;
            }
            if (sender == target) {
                owner.handleFieldChange(localFieldId, sender, propertyId);
            }
        }
    }
}
