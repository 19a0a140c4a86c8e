// Stand-in for Realm's runtime: an in-memory object store per RealmConfiguration, saved to its file on commit and read back on open.
package io.realm;

/** Handed to {@link RealmMigration#migrate}; this stand-in has no schema, so it only reports where and what version. */
public class DynamicRealm {
    private final RealmConfiguration configuration;
    private final long version;

    DynamicRealm(RealmConfiguration configuration, long version) {
        this.configuration = configuration;
        this.version = version;
    }

    /** The schema version stored in the file when the migration started. */
    public long getVersion() { return version; }

    public RealmConfiguration getConfiguration() { return configuration; }

    public String getPath() { return configuration.getPath(); }
}
