// Stand-in for Realm's runtime: an in-memory object store per RealmConfiguration, saved to its file on commit and read back on open.
package io.realm;

public enum Case {
    SENSITIVE(true), INSENSITIVE(false);

    private final boolean value;

    Case(boolean value) { this.value = value; }

    public boolean getValue() { return value; }
}
