// Stand-in for Realm's runtime: an in-memory object store per RealmConfiguration, saved to its file on commit and read back on open.
package io.realm;

import java.io.Serializable;
import java.util.List;

/** Base class of model classes. The managed state lives in transient fields, so it is never written to the file. */
public abstract class RealmObject implements RealmModel, Serializable {
    private static final long serialVersionUID = 1L;

    /** The store holding this object, or null while unmanaged. */
    transient RealmStore realm$store;
    /** Set once the object was deleted (or created in a cancelled transaction). */
    transient boolean realm$deleted;

    /** True while the object is managed by a store and not deleted. */
    public boolean isValid() { return realm$store != null && !realm$deleted; }

    public boolean isManaged() { return realm$store != null; }

    public void deleteFromRealm() {
        if (realm$store == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        if (realm$deleted) throw new IllegalStateException("Object malformed: missing object in Realm (already deleted).");
        realm$store.delete(List.of(this));
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return object instanceof RealmObject o && o.isValid();
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return object instanceof RealmObject o && o.isManaged();
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        if (!(object instanceof RealmObject o)) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        o.deleteFromRealm();
    }
}
