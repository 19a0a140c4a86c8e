// Stand-in for Realm's runtime: an in-memory object store per RealmConfiguration, saved to its file on commit and read back on open.
package io.realm;

import io.realm.exceptions.RealmFileException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * The object store shared by all Realm instances on one file path: class name -> objects, plus the
 * schema version. File layout: "RLMSTUB1", a flag byte (1 = a key is recorded), the SHA-256 of the key
 * when there is one, then one Java-serialized Object[]{Long version, Map tables}. A file without that
 * header is read as an unencrypted, bare serialized store. The data itself is not encrypted.
 * All data access synchronizes on the single global {@link #LOCK}.
 */
final class RealmStore {
    static final Object LOCK = new Object();
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final byte[] MAGIC = "RLMSTUB1".getBytes(StandardCharsets.US_ASCII);
    private static final long WRITE_WAIT_MS = 30_000;
    private static final Map<Class<?>, List<Field>> PERSISTED = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Map<String, Field>> BY_NAME = new ConcurrentHashMap<>();

    final File file;
    private Map<String, List<RealmObject>> tables = new LinkedHashMap<>();
    private long version;
    private byte[] keyHash;          // key recorded in the file, null = unencrypted
    private String stamp;            // file time and size after our last read or write
    private Thread writer;           // thread holding the write transaction
    private int writeDepth;

    private RealmStore(File file) { this.file = file; }

    // ---- opening, saving, deleting -----------------------------------------------------------------

    static RealmStore open(RealmConfiguration cfg) {
        synchronized (LOCK) {
            RealmStore s = STORES.get(cfg.getPath());
            if (s != null && s.writer == null && !stampOf(s.file).equals(s.stamp)) s = null;  // file deleted or replaced by someone else
            if (s == null) {
                s = new RealmStore(new File(cfg.getPath()));
                s.load(cfg);
                STORES.put(cfg.getPath(), s);
            } else if (!Arrays.equals(s.keyHash, hash(cfg.key))) {
                throw wrongKey(cfg.getPath());
            }
            s.migrate(cfg);
            return s;
        }
    }

    /** Forgets the in-memory store of this path and deletes its file. */
    static boolean deleteFile(RealmConfiguration cfg) {
        synchronized (LOCK) {
            STORES.remove(cfg.getPath());
            File f = new File(cfg.getPath());
            new File(f.getPath() + ".tmp").delete();
            return (!f.exists() || f.delete()) && !f.exists();
        }
    }

    private static RealmFileException wrongKey(String path) {
        return new RealmFileException("Realm file decryption failed: the encryption key does not match the one recorded in " + path);
    }

    static byte[] hash(byte[] key) {
        if (key == null) return null;
        try {
            return MessageDigest.getInstance("SHA-256").digest(key);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String stampOf(File f) { return f.isFile() ? f.lastModified() + ":" + f.length() : "missing"; }

    private void load(RealmConfiguration cfg) {
        stamp = stampOf(file);
        byte[] want = hash(cfg.key);
        keyHash = want;
        version = cfg.getSchemaVersion();
        if (!file.isFile()) {         // a new file starts empty at the configured version
            save();
            return;
        }
        byte[] data;
        try {
            data = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new RealmFileException("Cannot read " + file, e);
        }
        boolean header = data.length > MAGIC.length && Arrays.equals(Arrays.copyOf(data, MAGIC.length), MAGIC);
        byte[] recorded = null;
        int offset = 0;
        if (header) {
            offset = MAGIC.length + 1;
            if (data[MAGIC.length] == 1) {
                recorded = Arrays.copyOfRange(data, offset, offset + 32);
                offset += 32;
            }
        }
        Object[] payload = parse(data, offset);
        // A file with no header that also fails to parse opens here as an empty store and is
        // overwritten by the next save. Realm itself rejects a file that is not a valid Realm by
        // throwing a RealmFileException.
        if (!header && payload == null) return;                 // empty or foreign file: start empty
        if (!Arrays.equals(recorded, want)) throw wrongKey(file.getPath());
        if (payload == null) {
            // Under a valid header, objects that can no longer be deserialized are dropped after a
            // warning on standard error, and the store starts empty. Realm instead signals a
            // schema mismatch by throwing RealmMigrationNeededException and does not discard the
            // data.
            System.err.println("io.realm stand-in: cannot read the objects in " + file + " (model classes changed?), starting empty");
            return;
        }
        version = (Long) payload[0];
        @SuppressWarnings("unchecked") Map<String, List<RealmObject>> t = (Map<String, List<RealmObject>>) payload[1];
        tables = t;
        for (RealmObject o : all()) {
            o.realm$store = this;
            o.realm$deleted = false;
        }
        manage(all());
    }

    /** Reads Object[]{Long, Map<String, List<RealmObject>>} (or a bare such Map) starting at offset; null if that fails. */
    private static Object[] parse(byte[] data, int offset) {
        if (data.length <= offset) return null;
        try (ObjectInputStream in = input(new ByteArrayInputStream(data, offset, data.length - offset), null)) {
            Object o = in.readObject();
            long v = 0;
            if (o instanceof Object[] a && a.length == 2 && a[0] instanceof Long l) {
                v = l;
                o = a[1];
            }
            if (!(o instanceof Map<?, ?> m)) return null;
            Map<String, List<RealmObject>> tables = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (!(e.getKey() instanceof String k) || !(e.getValue() instanceof List<?> l)) return null;
                List<RealmObject> rows = new ArrayList<>();
                for (Object r : l) if (r instanceof RealmObject ro) rows.add(ro); else return null;
                tables.put(k, rows);
            }
            return new Object[]{v, tables};
        } catch (Exception | StackOverflowError e) {
            return null;
        }
    }

    private void migrate(RealmConfiguration cfg) {
        long wanted = cfg.getSchemaVersion();
        if (version > wanted)
            throw new IllegalArgumentException("Provided schema version " + wanted + " is less than last set version " + version + ".");
        if (version == wanted) return;
        if (cfg.migration != null) cfg.migration.migrate(new DynamicRealm(cfg, version), version, wanted);
        else if (cfg.deleteRealmIfMigrationNeeded) delete(all());
        version = wanted;
        save();
    }

    long version() { return version; }

    void save() {
        synchronized (LOCK) {
            writeTo(file, keyHash);
            stamp = stampOf(file);
        }
    }

    /** Writes the current content to target, recording the given key hash in the header. */
    void writeTo(File target, byte[] recordedKeyHash) {
        synchronized (LOCK) {
            File dest = target.getAbsoluteFile();
            if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bytes.write(MAGIC);
                bytes.write(recordedKeyHash == null ? 0 : 1);
                if (recordedKeyHash != null) bytes.write(recordedKeyHash);
                bytes.write(serialize(new Object[]{version, tables}, null, null));
                Path tmp = new File(dest.getPath() + ".tmp").toPath();
                Files.write(tmp, bytes.toByteArray());
                try {
                    Files.move(tmp, dest.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                } catch (AtomicMoveNotSupportedException e) {
                    Files.move(tmp, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException e) {
                throw new RealmFileException("Cannot write " + dest, e);
            }
            RealmStore other = STORES.get(dest.toPath().normalize().toString());
            if (other != null && other != this) STORES.remove(dest.toPath().normalize().toString());  // re-read on next open
        }
    }

    // ---- write transactions ----------------------------------------------------------------------

    void acquireWrite() {
        synchronized (LOCK) {
            Thread me = Thread.currentThread();
            long deadline = System.currentTimeMillis() + WRITE_WAIT_MS;
            while (writer != null && writer != me) {
                long left = deadline - System.currentTimeMillis();
                // Waiting for another thread's write transaction gives up after WRITE_WAIT_MS, 30
                // seconds, with an IllegalStateException. Realm's own beginTransaction blocks
                // until the write lock is free and has no such time limit.
                if (left <= 0) throw new IllegalStateException("Timed out waiting for the write transaction held by " + writer + " on " + file);
                try {
                    LOCK.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("Interrupted while waiting for a write transaction", e);
                }
            }
            writer = me;
            writeDepth++;
        }
    }

    void releaseWrite() {
        synchronized (LOCK) {
            if (writeDepth > 0 && --writeDepth == 0) {
                writer = null;
                LOCK.notifyAll();
            }
        }
    }

    /** Registers every unmanaged object reachable from the stored ones, then saves. */
    void commit() {
        synchronized (LOCK) {
            manage(all());
            save();
        }
    }

    /** State at the start of a transaction: the serialized graph plus the live objects and lists it was taken from. */
    static final class Snapshot {
        private byte[] data;
        private List<RealmObject> objects;
        private boolean[] managed;
        private List<RealmList<?>> lists;
        private List<Object> outside;
    }

    Snapshot snapshot() {
        synchronized (LOCK) {
            Snapshot s = new Snapshot();
            s.objects = reach(all());
            s.managed = new boolean[s.objects.size()];
            for (int i = 0; i < s.managed.length; i++) s.managed[i] = s.objects.get(i).realm$store == this;
            s.lists = new ArrayList<>();
            Set<Object> seen = identitySet();
            for (RealmObject o : s.objects)
                for (Field f : persisted(o.getClass()))
                    if (get(f, o) instanceof RealmList<?> l && seen.add(l)) s.lists.add(l);
            Set<Object> inGraph = identitySet();
            inGraph.addAll(s.objects);
            s.outside = new ArrayList<>();
            s.data = serialize(new Object[]{version, tables, s.objects, s.lists}, s.outside,
                    o -> o instanceof RealmObject && !inGraph.contains(o));
            return s;
        }
    }

    /** Puts every object, list and table back to the state captured by the snapshot, keeping object identity. */
    @SuppressWarnings("unchecked")
    void restore(Snapshot s) {
        synchronized (LOCK) {
            Object[] c = (Object[]) deserialize(s.data, s.outside);
            List<RealmObject> copies = (List<RealmObject>) c[2];
            List<RealmList<Object>> listCopies = (List<RealmList<Object>>) c[3];
            Map<Object, Object> map = new IdentityHashMap<>();
            for (int i = 0; i < copies.size(); i++) map.put(copies.get(i), s.objects.get(i));
            for (int i = 0; i < listCopies.size(); i++) map.put(listCopies.get(i), s.lists.get(i));
            List<RealmObject> before = all();
            for (int i = 0; i < copies.size(); i++) {
                RealmObject copy = copies.get(i), orig = s.objects.get(i);
                for (Field f : persisted(copy.getClass())) {
                    Object v = get(f, copy), cur = get(f, orig);
                    if (v == null && cur != null && !(cur instanceof Serializable)) continue;   // was not serializable, keep it
                    set(f, orig, map.getOrDefault(v, v));
                }
                orig.realm$store = s.managed[i] ? this : null;
                orig.realm$deleted = false;
            }
            for (int i = 0; i < listCopies.size(); i++) {
                List<Object> content = new ArrayList<>();
                for (Object e : listCopies.get(i)) content.add(map.getOrDefault(e, e));
                ((RealmList<Object>) s.lists.get(i)).restore(content);
            }
            Map<String, List<RealmObject>> t = new LinkedHashMap<>();
            for (Map.Entry<String, List<RealmObject>> e : ((Map<String, List<RealmObject>>) c[1]).entrySet()) {
                List<RealmObject> rows = new ArrayList<>();
                for (RealmObject o : e.getValue()) rows.add((RealmObject) map.getOrDefault(o, o));
                t.put(e.getKey(), rows);
            }
            tables = t;
            version = (Long) c[0];
            Set<Object> keep = identitySet();
            keep.addAll(all());
            keep.addAll(s.objects);
            for (RealmObject o : before) if (!keep.contains(o)) o.realm$deleted = true;   // created in the cancelled transaction
        }
    }

    // ---- objects ---------------------------------------------------------------------------------

    List<RealmObject> all() {
        synchronized (LOCK) {
            List<RealmObject> out = new ArrayList<>();
            for (List<RealmObject> t : tables.values()) out.addAll(t);
            return out;
        }
    }

    /** The live table of a class (empty if none); only read it while holding LOCK. */
    List<RealmObject> table(Class<?> clazz) {
        synchronized (LOCK) {
            return tables.getOrDefault(clazz.getName(), Collections.emptyList());
        }
    }

    private void register(RealmObject o) {
        o.realm$store = this;
        o.realm$deleted = false;
        tables.computeIfAbsent(o.getClass().getName(), k -> new ArrayList<>()).add(o);
    }

    /** Objects reachable from roots through object and list fields (pre-order), skipping deleted ones and those of other stores. */
    private List<RealmObject> reach(Collection<? extends RealmObject> roots) {
        List<RealmObject> out = new ArrayList<>();
        Set<Object> seen = identitySet();
        Deque<RealmObject> stack = new ArrayDeque<>();
        pushAll(stack, roots);
        while (!stack.isEmpty()) {
            RealmObject o = stack.pop();
            if (!seen.add(o) || o.realm$deleted || (o.realm$store != null && o.realm$store != this)) continue;
            out.add(o);
            List<RealmObject> linked = new ArrayList<>();
            for (Field f : persisted(o.getClass())) {
                Object v = get(f, o);
                if (v instanceof RealmObject r) linked.add(r);
                else if (v instanceof Collection<?> c) for (Object e : c) if (e instanceof RealmObject r) linked.add(r);
            }
            pushAll(stack, linked);
        }
        return out;
    }

    private static void pushAll(Deque<RealmObject> stack, Collection<? extends RealmObject> items) {
        List<RealmObject> l = new ArrayList<>(items);
        for (int i = l.size() - 1; i >= 0; i--) stack.push(l.get(i));
    }

    /** Makes every unmanaged object reachable from roots managed by this store and records list owners. */
    void manage(Collection<? extends RealmObject> roots) {
        synchronized (LOCK) {
            for (RealmObject o : reach(roots)) {
                if (o.realm$store == null) register(o);
                for (Field f : persisted(o.getClass())) if (get(f, o) instanceof RealmList<?> l) l.owner = o;
            }
        }
    }

    /** Deep copy via serialization; objects already managed by this store are linked, not copied. */
    @SuppressWarnings("unchecked")
    <E> E copyIn(E obj) {
        if (obj == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        if (!(obj instanceof RealmObject root)) throw new IllegalArgumentException(obj.getClass().getName() + " must extend RealmObject.");
        synchronized (LOCK) {
            if (root.realm$store == this && !root.realm$deleted) return obj;
            List<Object> refs = new ArrayList<>();
            byte[] data = serialize(obj, refs, o -> o != obj && o instanceof RealmObject r && r.realm$store == this && !r.realm$deleted);
            RealmObject copy = (RealmObject) deserialize(data, refs);
            manage(List.of(copy));
            return (E) copy;
        }
    }

    /** Deletes the objects of this store: removes them from their tables, marks them invalid, unlinks them everywhere. */
    void delete(Collection<?> victims) {
        synchronized (LOCK) {
            Set<Object> dead = identitySet();
            for (Object v : victims) if (v instanceof RealmObject o && o.realm$store == this && !o.realm$deleted) dead.add(o);
            if (dead.isEmpty()) return;
            for (List<RealmObject> t : tables.values()) t.removeIf(dead::contains);
            for (Object o : dead) ((RealmObject) o).realm$deleted = true;
            for (RealmObject o : all()) {
                for (Field f : persisted(o.getClass())) {
                    Object v = get(f, o);
                    if (v instanceof RealmObject && dead.contains(v)) set(f, o, null);
                    else if (v instanceof Collection<?> c) {
                        try {
                            c.removeIf(dead::contains);
                        } catch (UnsupportedOperationException ignored) {
                            // immutable collection field: leave it
                        }
                    }
                }
            }
        }
    }

    /** Deletes managed objects from whatever store holds each of them. */
    static void deleteAll(Collection<?> objects) {
        synchronized (LOCK) {
            Map<RealmStore, List<Object>> byStore = new IdentityHashMap<>();
            for (Object o : objects)
                if (o instanceof RealmObject r && r.realm$store != null) byStore.computeIfAbsent(r.realm$store, k -> new ArrayList<>()).add(o);
            byStore.forEach(RealmStore::delete);
        }
    }

    // ---- serialization ---------------------------------------------------------------------------

    private record Ref(int index) implements Serializable {
    }

    /** Serializes root; objects accepted by byRef are not written but replaced by an index into refs. Unserializable values become null. */
    private static byte[] serialize(Object root, List<Object> refs, Predicate<Object> byRef) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = output(bytes, refs, byRef)) {
            out.writeObject(root);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot serialize Realm objects", e);
        }
        return bytes.toByteArray();
    }

    private static Object deserialize(byte[] data, List<Object> refs) {
        try (ObjectInputStream in = input(new ByteArrayInputStream(data), refs)) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot deserialize Realm objects", e);
        }
    }

    private static ObjectOutputStream output(OutputStream os, List<Object> refs, Predicate<Object> byRef) throws IOException {
        return new ObjectOutputStream(os) {
            {
                enableReplaceObject(true);
            }

            @Override
            protected Object replaceObject(Object o) {
                if (byRef != null && byRef.test(o)) {
                    refs.add(o);
                    return new Ref(refs.size() - 1);
                }
                return o instanceof Serializable || o.getClass().isArray() ? o : null;
            }
        };
    }

    private static ObjectInputStream input(InputStream is, List<Object> refs) throws IOException {
        return new ObjectInputStream(is) {
            {
                enableResolveObject(true);
            }

            @Override
            protected Object resolveObject(Object o) {
                return o instanceof Ref r && refs != null ? refs.get(r.index()) : o;
            }

            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                try {
                    return Class.forName(desc.getName(), false, RealmStore.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    ClassLoader ctx = Thread.currentThread().getContextClassLoader();
                    if (ctx != null) {
                        try {
                            return Class.forName(desc.getName(), false, ctx);
                        } catch (ClassNotFoundException ignored) {
                            // fall through
                        }
                    }
                    return super.resolveClass(desc);
                }
            }
        };
    }

    // ---- reflection ------------------------------------------------------------------------------

    private static Set<Object> identitySet() { return Collections.newSetFromMap(new IdentityHashMap<>()); }

    /** Non-static, non-transient fields of a model class and its superclasses below RealmObject. */
    static List<Field> persisted(Class<?> clazz) {
        return PERSISTED.computeIfAbsent(clazz, c -> {
            List<Field> out = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                List<Field> level = new ArrayList<>();
                for (Field f : k.getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic()) continue;
                    f.setAccessible(true);
                    level.add(f);
                }
                out.addAll(0, level);
            }
            return out;
        });
    }

    /** A declared field of the class or one of its superclasses; IllegalArgumentException if there is none. */
    static Field field(Class<?> clazz, String name) {
        Map<String, Field> byName = BY_NAME.computeIfAbsent(clazz, c -> {
            Map<String, Field> m = new HashMap<>();
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass())
                for (Field f : k.getDeclaredFields())
                    if (!Modifier.isStatic(f.getModifiers()) && !m.containsKey(f.getName())) {
                        f.setAccessible(true);
                        m.put(f.getName(), f);
                    }
            return m;
        });
        Field f = byName.get(name);
        if (f == null) throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
        return f;
    }

    /** Checks a (dotted) field path against a class and returns the type of its last field (null if unknown). */
    static Class<?> pathType(Class<?> clazz, String path) {
        Class<?> c = clazz;
        for (String part : path.split("\\.", -1)) {
            if (c == null) return null;
            Field f = field(c, part);
            c = f.getType();
            if (Collection.class.isAssignableFrom(c))
                c = f.getGenericType() instanceof ParameterizedType p && p.getActualTypeArguments()[0] instanceof Class<?> e ? e : null;
        }
        return c;
    }

    /** The values at a (dotted) path; a list on the way contributes all its elements, a null link gives null. */
    static List<Object> values(Object obj, String path) {
        String[] parts = path.split("\\.", -1);
        List<Object> cur = Collections.singletonList(obj);
        for (int i = 0; i < parts.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object o : cur) {
                Object v = o == null ? null : get(field(o.getClass(), parts[i]), o);
                if (v instanceof Collection<?> c && i < parts.length - 1) next.addAll(c);
                else next.add(v);
            }
            cur = next;
        }
        return cur;
    }

    /**
     * The field annotated with an annotation named PrimaryKey; without one, the first field whose type fits
     * the value (String for a String, a numeric type for a Number), e.g. CameraInfo.camId. Null if none.
     */
    static Field primaryKey(Class<?> clazz, Object value) {
        for (Field f : persisted(clazz))
            for (Annotation a : f.getAnnotations())
                if (a.annotationType().getSimpleName().equals("PrimaryKey")) return f;
        // Realm has no fallback like this one. A model class without an @PrimaryKey field has no
        // primary key there, and update-by-key operations on it throw. Here a String value picks
        // the first String field, and a Number picks the first integral field.
        for (Field f : persisted(clazz)) {
            Class<?> t = f.getType();
            if (value instanceof String ? t == String.class
                    : value instanceof Number && (t == long.class || t == int.class || t == short.class || t == byte.class
                    || t == Long.class || t == Integer.class || t == Short.class || t == Byte.class)) return f;
        }
        return null;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
