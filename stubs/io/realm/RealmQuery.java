// Stand-in for Realm's runtime: an in-memory object store per RealmConfiguration, saved to its file on commit and read back on open.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Conditions are kept as OR-ed groups of AND-ed predicates, so "a.and().b.or().c.and().d" means
 * (a AND b) OR (c AND d), as in Realm. Field names may be dotted paths through object and list fields;
 * a condition on a path through a list matches when any element matches.
 */
public class RealmQuery<E> {
    final Class<E> clazz;                      // null for queries on lists and results
    private final Supplier<List<E>> source;
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private String[] sortFields = {};
    private Sort[] sortOrders = {};

    /**
     * No thread or closed-instance check is made here or in any condition or evaluation; Realm
     * throws IllegalStateException when a query is built or run on a thread other than its
     * Realm's, or after that Realm was closed.
     */
    RealmQuery(Class<E> clazz, Supplier<List<E>> source) {
        this.clazz = clazz;
        this.source = source;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> g = new ArrayList<>();
        g.add(new ArrayList<>());
        return g;
    }

    private static boolean matches(List<List<Predicate<Object>>> group, Object o) {
        for (List<Predicate<Object>> and : group) if (and.stream().allMatch(p -> p.test(o))) return true;
        return false;
    }

    private RealmQuery<E> add(Predicate<Object> p) {
        List<List<Predicate<Object>>> g = groups.peek();
        g.get(g.size() - 1).add(p);
        return this;
    }

    private RealmQuery<E> on(String field, Predicate<Object> test) {
        // Queries on lists and results (clazz null) skip this check, so an unknown field name is
        // not rejected there; Realm rejects an unknown field name with IllegalArgumentException as
        // soon as the condition is added.
        if (clazz != null) RealmStore.pathType(clazz, field);   // fails fast on unknown fields
        return add(o -> RealmStore.values(o, field).stream().anyMatch(test));
    }

    // ---- value comparison -------------------------------------------------------------------------

    private static boolean isFloat(Object n) { return n instanceof Double || n instanceof Float; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        if (a instanceof Number x && b instanceof Number y)
            return isFloat(x) || isFloat(y) ? Double.compare(x.doubleValue(), y.doubleValue()) : Long.compare(x.longValue(), y.longValue());
        if (a instanceof Comparable c && a.getClass().isInstance(b)) return c.compareTo(b);
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    static boolean same(Object a, Object b, boolean caseSensitive) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return compare(a, b) == 0;
        if (a instanceof String s && b instanceof String t) return caseSensitive ? s.equals(t) : s.equalsIgnoreCase(t);
        if (a instanceof byte[] x && b instanceof byte[] y) return Arrays.equals(x, y);
        return a.equals(b);
    }

    private RealmQuery<E> eq(String field, Object value, boolean caseSensitive) { return on(field, v -> same(v, value, caseSensitive)); }

    private RealmQuery<E> ne(String field, Object value, boolean caseSensitive) { return on(field, v -> !same(v, value, caseSensitive)); }

    private RealmQuery<E> cmp(String field, Object value, Predicate<Integer> accept) {
        return on(field, v -> v != null && value != null && accept.test(compare(v, value)));
    }

    private RealmQuery<E> anyOf(String field, Object[] values, boolean caseSensitive) {
        Object[] copy = values == null ? new Object[0] : values.clone();
        return on(field, v -> Arrays.stream(copy).anyMatch(x -> same(v, x, caseSensitive)));
    }

    // ---- conditions -------------------------------------------------------------------------------

    public RealmQuery<E> equalTo(String fieldName, String value) { return eq(fieldName, value, true); }
    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) { return eq(fieldName, value, casing != Case.INSENSITIVE); }
    public RealmQuery<E> equalTo(String fieldName, Byte value) { return eq(fieldName, value, true); }
    public RealmQuery<E> equalTo(String fieldName, byte[] value) { return eq(fieldName, value, true); }
    public RealmQuery<E> equalTo(String fieldName, Short value) { return eq(fieldName, value, true); }
    public RealmQuery<E> equalTo(String fieldName, Integer value) { return eq(fieldName, value, true); }
    public RealmQuery<E> equalTo(String fieldName, Long value) { return eq(fieldName, value, true); }
    public RealmQuery<E> equalTo(String fieldName, Double value) { return eq(fieldName, value, true); }
    public RealmQuery<E> equalTo(String fieldName, Float value) { return eq(fieldName, value, true); }
    public RealmQuery<E> equalTo(String fieldName, Boolean value) { return eq(fieldName, value, true); }
    public RealmQuery<E> equalTo(String fieldName, Date value) { return eq(fieldName, value, true); }

    public RealmQuery<E> notEqualTo(String fieldName, String value) { return ne(fieldName, value, true); }
    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) { return ne(fieldName, value, casing != Case.INSENSITIVE); }
    public RealmQuery<E> notEqualTo(String fieldName, Byte value) { return ne(fieldName, value, true); }
    public RealmQuery<E> notEqualTo(String fieldName, byte[] value) { return ne(fieldName, value, true); }
    public RealmQuery<E> notEqualTo(String fieldName, Short value) { return ne(fieldName, value, true); }
    public RealmQuery<E> notEqualTo(String fieldName, Integer value) { return ne(fieldName, value, true); }
    public RealmQuery<E> notEqualTo(String fieldName, Long value) { return ne(fieldName, value, true); }
    public RealmQuery<E> notEqualTo(String fieldName, Double value) { return ne(fieldName, value, true); }
    public RealmQuery<E> notEqualTo(String fieldName, Float value) { return ne(fieldName, value, true); }
    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) { return ne(fieldName, value, true); }
    public RealmQuery<E> notEqualTo(String fieldName, Date value) { return ne(fieldName, value, true); }

    public RealmQuery<E> in(String fieldName, String[] values) { return anyOf(fieldName, values, true); }
    public RealmQuery<E> in(String fieldName, String[] values, Case casing) { return anyOf(fieldName, values, casing != Case.INSENSITIVE); }
    public RealmQuery<E> in(String fieldName, Integer[] values) { return anyOf(fieldName, values, true); }
    public RealmQuery<E> in(String fieldName, Long[] values) { return anyOf(fieldName, values, true); }

    public RealmQuery<E> greaterThan(String fieldName, long value) { return cmp(fieldName, value, c -> c > 0); }
    public RealmQuery<E> greaterThan(String fieldName, double value) { return cmp(fieldName, value, c -> c > 0); }
    public RealmQuery<E> greaterThan(String fieldName, Date value) { return cmp(fieldName, value, c -> c > 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) { return cmp(fieldName, value, c -> c >= 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) { return cmp(fieldName, value, c -> c >= 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) { return cmp(fieldName, value, c -> c >= 0); }
    public RealmQuery<E> lessThan(String fieldName, long value) { return cmp(fieldName, value, c -> c < 0); }
    public RealmQuery<E> lessThan(String fieldName, double value) { return cmp(fieldName, value, c -> c < 0); }
    public RealmQuery<E> lessThan(String fieldName, Date value) { return cmp(fieldName, value, c -> c < 0); }
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) { return cmp(fieldName, value, c -> c <= 0); }
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) { return cmp(fieldName, value, c -> c <= 0); }
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) { return cmp(fieldName, value, c -> c <= 0); }

    public RealmQuery<E> isNull(String fieldName) { return on(fieldName, v -> v == null); }

    public RealmQuery<E> isNotNull(String fieldName) { return on(fieldName, v -> v != null); }

    public RealmQuery<E> and() { return this; }

    /** Ends the current AND-chain; the following conditions form the alternative. */
    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) throw new UnsupportedOperationException("endGroup() called without a matching beginGroup()");
        List<List<Predicate<Object>>> g = groups.pop();
        return add(o -> matches(g, o));
    }

    // ---- sorting ----------------------------------------------------------------------------------

    public RealmQuery<E> sort(String fieldName) { return sort(fieldName, Sort.ASCENDING); }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) { return sort(new String[]{fieldName}, new Sort[]{sortOrder}); }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames == null || sortOrders == null || fieldNames.length != sortOrders.length)
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        if (clazz != null) for (String f : fieldNames) RealmStore.pathType(clazz, f);
        this.sortFields = fieldNames.clone();
        this.sortOrders = sortOrders.clone();
        return this;
    }

    private Comparator<E> comparator() {
        Comparator<E> c = (a, b) -> 0;
        for (int i = 0; i < sortFields.length; i++) {
            String f = sortFields[i];
            Comparator<E> k = (a, b) -> compare(first(a, f), first(b, f));
            c = c.thenComparing(sortOrders[i] == Sort.DESCENDING ? k.reversed() : k);
        }
        return c;
    }

    private static Object first(Object o, String field) {
        List<Object> v = RealmStore.values(o, field);
        return v.isEmpty() ? null : v.get(0);
    }

    // ---- evaluation -------------------------------------------------------------------------------

    /** A copy with the same source, conditions and sort, unaffected by later changes to this query. */
    RealmQuery<E> copy() {
        if (groups.size() != 1) throw new IllegalStateException("Missing endGroup()");
        RealmQuery<E> q = new RealmQuery<>(clazz, source);
        List<List<Predicate<Object>>> root = q.groups.peek();
        root.clear();
        for (List<Predicate<Object>> and : groups.peek()) root.add(new ArrayList<>(and));
        q.sortFields = sortFields;
        q.sortOrders = sortOrders;
        return q;
    }

    /** Runs the query now against the current content of its source. */
    List<E> evaluate() {
        if (groups.size() != 1) throw new IllegalStateException("Missing endGroup()");
        synchronized (RealmStore.LOCK) {
            List<E> out = new ArrayList<>();
            for (E e : source.get()) if (matches(groups.peek(), e)) out.add(e);
            if (sortFields.length > 0) out.sort(comparator());
            return out;
        }
    }

    public RealmResults<E> findAll() { return new RealmResults<>(copy()); }

    public E findFirst() {
        List<E> l = evaluate();
        return l.isEmpty() ? null : l.get(0);
    }

    public long count() { return evaluate().size(); }

    /** Long for integer fields, Double for float/double fields; null when nothing matches. */
    public Number min(String fieldName) { return aggregate(fieldName, -1); }

    public Number max(String fieldName) { return aggregate(fieldName, 1); }

    /** Long for integer fields, Double for float/double fields; 0 when nothing matches. */
    public Number sum(String fieldName) { return aggregate(fieldName, 0); }

    private Number aggregate(String field, int mode) {
        Class<?> t = clazz == null ? null : RealmStore.pathType(clazz, field);
        boolean fp = t == float.class || t == double.class || t == Float.class || t == Double.class;
        List<Number> nums = new ArrayList<>();
        // Values that are not numbers are skipped, so sum over a String field gives 0 and min or
        // max gives null, where Realm throws IllegalArgumentException for a field that is not an
        // integer, float or double field.
        for (E e : evaluate())
            for (Object v : RealmStore.values(e, field))
                if (v instanceof Number n) { nums.add(n); fp |= isFloat(n); }
        if (mode == 0) {
            if (fp) return nums.stream().mapToDouble(Number::doubleValue).sum();
            return nums.stream().mapToLong(Number::longValue).sum();
        }
        if (nums.isEmpty()) return null;
        Comparator<Number> c = RealmQuery::compare;
        Number best = mode < 0 ? Collections.min(nums, c) : Collections.max(nums, c);
        return fp ? (Number) best.doubleValue() : (Number) best.longValue();
    }
}
