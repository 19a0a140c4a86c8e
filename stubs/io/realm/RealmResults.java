// Stand-in for Realm's runtime: an in-memory object store per RealmConfiguration, saved to its file on commit and read back on open.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Live query result: every access re-runs the query, so later additions and deletions show up.
 * Iterators work on a snapshot taken when they are created, so deleting while iterating is safe.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) { this.query = query; }

    private List<E> list() { return query.evaluate(); }

    @Override public E get(int location) { return list().get(location); }
    @Override public int size() { return list().size(); }
    @Override public boolean isEmpty() { return list().isEmpty(); }
    @Override public boolean contains(Object o) { return list().contains(o); }
    @Override public int indexOf(Object o) { return list().indexOf(o); }
    @Override public Iterator<E> iterator() { return Collections.unmodifiableList(list()).iterator(); }
    @Override public ListIterator<E> listIterator(int index) { return Collections.unmodifiableList(list()).listIterator(index); }
    @Override public Object[] toArray() { return list().toArray(); }
    @Override public <T> T[] toArray(T[] a) { return list().toArray(a); }

    public E first() {
        List<E> l = list();
        if (l.isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return l.get(0);
    }

    public E first(E defaultValue) {
        List<E> l = list();
        return l.isEmpty() ? defaultValue : l.get(0);
    }

    public E last() {
        List<E> l = list();
        if (l.isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return l.get(l.size() - 1);
    }

    public E last(E defaultValue) {
        List<E> l = list();
        return l.isEmpty() ? defaultValue : l.get(l.size() - 1);
    }

    public RealmQuery<E> where() { return new RealmQuery<>(query.clazz, this::list); }

    public RealmResults<E> sort(String fieldName) { return new RealmResults<>(query.copy().sort(fieldName)); }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) { return new RealmResults<>(query.copy().sort(fieldName, sortOrder)); }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) { return new RealmResults<>(query.copy().sort(fieldNames, sortOrders)); }

    public Number min(String fieldName) { return where().min(fieldName); }

    public Number max(String fieldName) { return where().max(fieldName); }

    public Number sum(String fieldName) { return where().sum(fieldName); }

    /** Deletes every matching object; true if there was anything to delete. */
    public boolean deleteAllFromRealm() {
        List<E> l = list();
        RealmStore.deleteAll(l);
        return !l.isEmpty();
    }

    public void deleteFromRealm(int location) { RealmStore.deleteAll(Collections.singletonList(list().get(location))); }

    public boolean isValid() { return true; }

    public boolean isLoaded() { return true; }

    public boolean load() { return true; }

    public boolean isManaged() { return true; }
}
