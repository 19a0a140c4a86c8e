// Stand-in for Realm's runtime: an in-memory object store per RealmConfiguration, saved to its file on commit and read back on open.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    private final File directory;
    private final String name;
    private final long schemaVersion;
    final RealmMigration migration;
    final byte[] key;
    final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder b, File directory) {
        this.directory = directory;
        this.name = b.name;
        this.schemaVersion = b.schemaVersion;
        this.migration = b.migration;
        this.key = b.key;
        this.deleteRealmIfMigrationNeeded = b.deleteRealmIfMigrationNeeded;
    }

    /** Absolute, normalized path of the file; instances with the same path share one store. */
    public String getPath() { return new File(directory, name).getAbsoluteFile().toPath().normalize().toString(); }

    public String getRealmFileName() { return name; }

    public File getRealmDirectory() { return directory; }

    public long getSchemaVersion() { return schemaVersion; }

    public RealmMigration getMigration() { return migration; }

    public byte[] getEncryptionKey() { return key == null ? null : key.clone(); }

    @Override
    public String toString() { return "RealmConfiguration[" + getPath() + ", version " + schemaVersion + "]"; }

    public static class Builder {
        private File directory;
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private byte[] key;
        private boolean deleteRealmIfMigrationNeeded;

        /** Files go to the directory given to {@link Realm#init} unless {@link #directory(File)} is used. */
        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) throw new IllegalArgumentException("A non-empty filename must be provided");
            this.name = filename;
            return this;
        }

        public Builder directory(File directory) {
            if (directory == null) throw new IllegalArgumentException("Non-null 'dir' required.");
            if (directory.isFile()) throw new IllegalArgumentException("'dir' is a file, not a directory: " + directory);
            // The directory is stored as given, neither created nor checked for write access,
            // whereas Realm's builder creates a missing directory and throws when it cannot create
            // it or cannot write to it.
            this.directory = directory;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) throw new IllegalArgumentException("A non-null migration must be provided");
            this.migration = migration;
            return this;
        }

        /** Accepted for source compatibility; every RealmObject subclass can be stored. */
        public Builder modules(Object baseModule, Object... additionalModules) {
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null) throw new IllegalArgumentException("A non-null key must be provided");
            if (key.length != 64) throw new IllegalArgumentException("The provided key must be 64 bytes. Yours was: " + key.length);
            this.key = key.clone();
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            // The default directory is looked up here, at build(), so a Builder may be created
            // before Realm.init(Context); Realm's own Builder() constructor already throws
            // IllegalStateException when init has not been called.
            File dir = directory != null ? directory : Realm.defaultDirectory();
            if (dir == null) throw new IllegalStateException("Call `Realm.init(Context)` (or set directory(File)) before building a RealmConfiguration.");
            return new RealmConfiguration(this, dir);
        }
    }
}
