// Stand-in for Realm's runtime: an in-memory object store per RealmConfiguration, saved to its file on commit and read back on open.
package io.realm;

/** Marker interface for model classes. In this stand-in only subclasses of {@link RealmObject} can be stored. */
public interface RealmModel {
}
