// Stand-in for Realm's runtime: an in-memory object store per RealmConfiguration, saved to its file on commit and read back on open.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A list field of a model. Unmanaged RealmObjects added to the list of a managed object become managed
 * right away when the owner is known, and in any case when the transaction commits.
 */
public class RealmList<E> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    /** The object whose field holds this list; set when the store walks its objects. */
    transient RealmObject owner;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }

    private void adopt(Collection<?> added) {
        RealmObject o = owner;
        if (o == null || o.realm$store == null || o.realm$deleted) return;
        List<RealmObject> objects = new ArrayList<>();
        for (Object e : added) if (e instanceof RealmObject r) objects.add(r);
        if (!objects.isEmpty()) o.realm$store.manage(objects);
    }

    @Override
    public boolean add(E e) { boolean r = super.add(e); adopt(Collections.singletonList(e)); return r; }

    @Override
    public void add(int index, E e) { super.add(index, e); adopt(Collections.singletonList(e)); }

    @Override
    public E set(int index, E e) { E old = super.set(index, e); adopt(Collections.singletonList(e)); return old; }

    @Override
    public boolean addAll(Collection<? extends E> c) { boolean r = super.addAll(c); adopt(c); return r; }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) { boolean r = super.addAll(index, c); adopt(c); return r; }

    /** Replaces the content without registering anything (used when a transaction is cancelled). */
    void restore(Collection<? extends E> c) { super.clear(); super.addAll(c); }

    public RealmQuery<E> where() { return new RealmQuery<>(null, () -> new ArrayList<>(this)); }

    public E first() {
        if (isEmpty()) throw new IndexOutOfBoundsException("The list is empty.");
        return get(0);
    }

    public E first(E defaultValue) { return isEmpty() ? defaultValue : get(0); }

    public E last() {
        if (isEmpty()) throw new IndexOutOfBoundsException("The list is empty.");
        return get(size() - 1);
    }

    public E last(E defaultValue) { return isEmpty() ? defaultValue : get(size() - 1); }

    /** Deletes every element from its store (which also removes it from all lists) and empties this list. */
    public boolean deleteAllFromRealm() {
        if (isEmpty()) return false;
        RealmStore.deleteAll(new ArrayList<>(this));
        super.clear();
        return true;
    }

    public void deleteFromRealm(int location) {
        E e = get(location);
        RealmStore.deleteAll(Collections.singletonList(e));
        if (location < size() && get(location) == e) remove(location);
    }

    /** True for unmanaged lists, otherwise true while the owning object is valid. */
    public boolean isValid() { return owner == null || owner.isValid(); }

    public boolean isManaged() { return owner != null && owner.isManaged(); }

    public RealmResults<E> sort(String fieldName) { return where().sort(fieldName).findAll(); }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) { return where().sort(fieldName, sortOrder).findAll(); }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) { return where().sort(fieldNames, sortOrders).findAll(); }

    public Number min(String fieldName) { return where().min(fieldName); }

    public Number max(String fieldName) { return where().max(fieldName); }

    public Number sum(String fieldName) { return where().sum(fieldName); }
}
