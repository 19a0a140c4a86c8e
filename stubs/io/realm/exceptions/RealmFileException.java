// Stand-in for Realm's runtime: an in-memory object store per RealmConfiguration, saved to its file on commit and read back on open.
package io.realm.exceptions;

/** Thrown when a Realm file cannot be opened (e.g. wrong encryption key) or written. It is an IllegalArgumentException so callers catching either type see it. */
public class RealmFileException extends IllegalArgumentException {
    private static final long serialVersionUID = 1L;

    public RealmFileException(String message) { super(message); }

    public RealmFileException(String message, Throwable cause) { super(message, cause); }
}
