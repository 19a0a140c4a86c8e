// Stand-in for Realm's runtime: an in-memory object store per RealmConfiguration, saved to its file on commit and read back on open.
package io.realm;

import android.content.Context;
import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A handle on the store of one file. All instances opened on the same path (on any thread) share one
 * store; a write transaction is exclusive across threads and commitTransaction() saves the store to its file.
 * Handed-out objects are the stored instances themselves. Writes outside a transaction are not rejected.
 */
public class Realm implements Closeable {
    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Object DEFAULT_MODULE = new Object() {
        @Override
        public String toString() { return "DefaultRealmModule"; }
    };
    private static File defaultDirectory;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private RealmStore.Snapshot snapshot;     // non-null while this instance is in a write transaction
    private boolean closed;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    // ---- static -----------------------------------------------------------------------------------

    /** Uses context.getFilesDir() as the default directory and sets the default configuration (default.realm). */
    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        defaultDirectory = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static synchronized File defaultDirectory() { return defaultDirectory; }

    public static Object getDefaultModule() { return DEFAULT_MODULE; }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() { return defaultConfiguration; }

    public static Realm getDefaultInstance() {
        RealmConfiguration cfg = getDefaultConfiguration();
        if (cfg == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return getInstance(cfg);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        return new Realm(configuration, RealmStore.open(configuration));
    }

    /** Deletes the file and forgets its in-memory store; true if no file is left. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        return RealmStore.deleteFile(configuration);
    }

    // ---- queries and objects ----------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, () -> (List<E>) (List<?>) store.table(clazz));
    }

    private static <E extends RealmModel> E newInstance(Class<E> clazz) {
        if (!RealmObject.class.isAssignableFrom(clazz)) throw new IllegalArgumentException(clazz.getName() + " must extend RealmObject.");
        try {
            Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an instance of " + clazz.getName() + " with its no-arg constructor", e);
        }
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        E obj = newInstance(clazz);
        store.manage(List.of((RealmObject) obj));
        return obj;
    }

    /**
     * Creates an object with its primary key field set to the given value: the @PrimaryKey field, or else the
     * first String field for a String value / first integer field for a number. Uniqueness is not checked.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        E obj = newInstance(clazz);
        Field pk = RealmStore.primaryKey(clazz, primaryKeyValue);
        if (pk == null) throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has no field that can hold the primary key " + primaryKeyValue + ".");
        RealmStore.set(pk, obj, coerce(primaryKeyValue, pk.getType()));
        store.manage(List.of((RealmObject) obj));
        return obj;
    }

    private static Object coerce(Object v, Class<?> type) {
        if (!(v instanceof Number n)) return v;
        if (type == long.class || type == Long.class) return n.longValue();
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == short.class || type == Short.class) return n.shortValue();
        if (type == byte.class || type == Byte.class) return n.byteValue();
        return v;
    }

    /** Deep copy of the object graph; the copy and everything reachable from it become managed. The argument stays unmanaged. */
    public <E extends RealmModel> E copyToRealm(E object) { return store.copyIn(object); }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        if (objects != null) for (E o : objects) out.add(store.copyIn(o));
        return out;
    }

    public void insert(RealmModel object) { store.copyIn(object); }

    public void insert(Collection<? extends RealmModel> objects) {
        if (objects != null) for (RealmModel o : objects) store.copyIn(o);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (RealmStore.LOCK) {
            store.delete(new ArrayList<>(store.table(clazz)));
        }
    }

    public void deleteAll() { store.delete(store.all()); }

    // ---- transactions -----------------------------------------------------------------------------

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    public void beginTransaction() {
        if (snapshot != null) throw new IllegalStateException("The Realm is already in a write transaction in " + getPath());
        store.acquireWrite();
        try {
            snapshot = store.snapshot();
        } catch (RuntimeException e) {
            store.releaseWrite();
            throw e;
        }
    }

    /** Makes reachable unmanaged objects managed and saves the store to its file. */
    public void commitTransaction() {
        try {
            store.commit();
        } finally {
            if (snapshot != null) {
                snapshot = null;
                store.releaseWrite();
            }
        }
    }

    /** Restores the state read at beginTransaction(); objects created since then become invalid. */
    public void cancelTransaction() {
        if (snapshot == null) return;
        try {
            store.restore(snapshot);
        } finally {
            snapshot = null;
            store.releaseWrite();
        }
    }

    public boolean isInTransaction() { return snapshot != null; }

    // ---- misc -------------------------------------------------------------------------------------

    /** Writes the current content to destination, recording the key in its header (the data is not really encrypted). */
    public void writeEncryptedCopyTo(File destination, byte[] key) {
        if (destination == null) throw new IllegalArgumentException("Non-null 'destination' required.");
        if (key == null || key.length != 64) throw new IllegalArgumentException("The provided key must be 64 bytes.");
        store.writeTo(destination, RealmStore.hash(key));
    }

    public RealmConfiguration getConfiguration() { return configuration; }

    public String getPath() { return configuration.getPath(); }

    public long getVersion() { return store.version(); }

    public void refresh() {
    }

    public boolean isClosed() { return closed; }

    /** Closes this instance (cancelling an open transaction); the shared store stays in memory. */
    @Override
    public void close() {
        if (closed) return;
        cancelTransaction();
        closed = true;
    }
}
