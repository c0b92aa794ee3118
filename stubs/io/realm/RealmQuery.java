/*
 * Stand-in for Realm's io.realm.RealmQuery: conditions, sort and distinct over the objects of the
 * in-memory Realm stand-in, evaluated by reflection on the model fields.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A query on one model class. Consecutive conditions must all hold; or() joins the conditions
 * before and after it. Field paths such as "place.id" follow links; an unknown field throws
 * IllegalArgumentException.
 */
public class RealmQuery<E extends RealmModel> {

    final Realm realm;
    private final Class<E> clazz;
    /** Every group must hold; one condition of a group (joined by or()) is enough. */
    private final List<List<Condition>> groups = new ArrayList<>();
    private boolean orNext;
    private List<SortKey> sortKeys = new ArrayList<>();
    private List<Field> distinctPath;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Copy, so later changes to this query leave results made from it alone. */
    private RealmQuery<E> copy() {
        RealmQuery<E> q = new RealmQuery<>(realm, clazz);
        for (List<Condition> g : groups) {
            q.groups.add(new ArrayList<>(g));
        }
        q.sortKeys = new ArrayList<>(sortKeys);
        q.distinctPath = distinctPath;
        return q;
    }

    /** Keeps objects whose field equals the value. */
    public RealmQuery<E> equalTo(String field, String value) {
        return addCondition(field, value, true);
    }

    /** Keeps objects whose field equals the value. */
    public RealmQuery<E> equalTo(String field, Integer value) {
        return addCondition(field, value, true);
    }

    /** Keeps objects whose field equals the value. */
    public RealmQuery<E> equalTo(String field, Boolean value) {
        return addCondition(field, value, true);
    }

    /** Keeps objects whose field differs from the value. */
    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return addCondition(field, value, false);
    }

    /** Joins the previous condition and the next one with OR. */
    public RealmQuery<E> or() {
        orNext = true;
        return this;
    }

    /** Sorts ascending on the field. */
    public RealmQuery<E> sort(String field) {
        return sortBy(new String[]{field}, new Sort[]{Sort.ASCENDING});
    }

    /** Sorts on the field in the given order. */
    public RealmQuery<E> sort(String field, Sort order) {
        return sortBy(new String[]{field}, new Sort[]{order});
    }

    /** Sorts on the first field, then on the second. */
    public RealmQuery<E> sort(String field1, Sort order1, String field2, Sort order2) {
        return sortBy(new String[]{field1, field2}, new Sort[]{order1, order2});
    }

    /** Sorts on the fields in turn, replacing any earlier sort. */
    private RealmQuery<E> sortBy(String[] fields, Sort[] orders) {
        List<SortKey> keys = new ArrayList<>();
        for (int i = 0; i < fields.length; i++) {
            keys.add(new SortKey(path(fields[i]), orders[i] == Sort.DESCENDING));
        }
        sortKeys = keys;
        return this;
    }

    /** Keeps one object (the first) per distinct value of the field. */
    public RealmQuery<E> distinctValues(String field) {
        distinctPath = path(field);
        return this;
    }

    /** Returns live results of this query. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, copy());
    }

    /** Returns the first matching object, or null. */
    public E findFirst() {
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    /** A copy of this query sorted as given, for RealmResults.sort. */
    RealmQuery<E> sorted(String[] fields, Sort[] orders) {
        return copy().sortBy(fields, orders);
    }

    /** Runs the query on the store as it is now. */
    List<E> evaluate() {
        List<E> found = new ArrayList<>();
        for (E o : realm.snapshot(clazz)) {
            if (matches(o)) {
                found.add(o);
            }
        }
        if (!sortKeys.isEmpty()) {
            // Keys are read once per object, so a write on another thread cannot upset the sort.
            final Map<E, Object[]> keys = new IdentityHashMap<>();
            for (E o : found) {
                Object[] k = new Object[sortKeys.size()];
                for (int i = 0; i < k.length; i++) {
                    k[i] = read(o, sortKeys.get(i).path);
                }
                keys.put(o, k);
            }
            found.sort((a, b) -> {
                Object[] ka = keys.get(a);
                Object[] kb = keys.get(b);
                for (int i = 0; i < ka.length; i++) {
                    int c = compareValues(ka[i], kb[i]);
                    if (c != 0) {
                        return sortKeys.get(i).descending ? -c : c;
                    }
                }
                return 0;
            });
        }
        if (distinctPath != null) {
            Set<Object> seen = new HashSet<>();
            found.removeIf(o -> !seen.add(read(o, distinctPath)));
        }
        return found;
    }

    private boolean matches(E o) {
        for (List<Condition> group : groups) {
            boolean any = false;
            for (Condition c : group) {
                if (Objects.equals(read(o, c.path), c.value) == c.equal) {
                    any = true;
                    break;
                }
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    private RealmQuery<E> addCondition(String field, Object value, boolean equal) {
        Condition c = new Condition(path(field), value, equal);
        if (orNext && !groups.isEmpty()) {
            groups.get(groups.size() - 1).add(c);
        } else {
            List<Condition> g = new ArrayList<>();
            g.add(c);
            groups.add(g);
        }
        orNext = false;
        return this;
    }

    /** Resolves "a.b" to its fields, following links between model classes. */
    private List<Field> path(String fieldPath) {
        List<Field> fields = new ArrayList<>();
        Class<?> c = clazz;
        for (String name : fieldPath.split("\\.")) {
            if (!RealmModel.class.isAssignableFrom(c)) {
                throw new IllegalArgumentException("Invalid query: '" + fieldPath
                        + "' does not follow a link in class '" + clazz.getSimpleName() + "'");
            }
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                fields.add(f);
                c = f.getType();
            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException("Invalid query: field '" + name
                        + "' not found in class '" + c.getSimpleName() + "'");
            }
        }
        return fields;
    }

    /** Value at the end of the path; null when a link on the way is null. */
    private static Object read(Object o, List<Field> path) {
        Object v = o;
        try {
            for (Field f : path) {
                if (v == null) {
                    return null;
                }
                v = f.get(v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    /** Nulls first, numbers numerically, others (String, Boolean) by their natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static final class Condition {
        final List<Field> path;
        final Object value;
        final boolean equal;

        Condition(List<Field> path, Object value, boolean equal) {
            this.path = path;
            this.value = value;
            this.equal = equal;
        }
    }

    private static final class SortKey {
        final List<Field> path;
        final boolean descending;

        SortKey(List<Field> path, boolean descending) {
            this.path = path;
            this.descending = descending;
        }
    }
}
