/*
 * Stand-in for Realm's io.realm.RealmResults: live results of a query on the in-memory Realm
 * stand-in. Every read runs the query again, so they show each committed change.
 */
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Live, read-only results of a query. Iterators walk a snapshot taken when they are made, so
 * objects may be deleted while iterating.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E>
        implements OrderedRealmCollection<E> {

    final Realm realm;
    private final RealmQuery<E> query;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.evaluate().get(index);
    }

    @Override
    public int size() {
        return query.evaluate().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(query.evaluate()).iterator();
    }

    /**
     * Returns new live results of the same query sorted ascending on the field.
     */
    public RealmResults<E> sort(String field) {
        return new RealmResults<>(realm, query.sorted(new String[]{field}, new Sort[]{Sort.ASCENDING}));
    }

    /**
     * Returns new live results of the same query sorted on the first field, then the second.
     */
    public RealmResults<E> sort(String field1, Sort order1, String field2, Sort order2) {
        return new RealmResults<>(realm,
                query.sorted(new String[]{field1, field2}, new Sort[]{order1, order2}));
    }

    /**
     * Calls the listener on this thread's Looper after each commit that changes these results.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.addListener(this, listener);
    }

    /**
     * Stops calling the listener.
     */
    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.removeListener(this, listener);
    }

    /** The objects with their field values, to tell whether a commit changed the results. */
    List<Object> fingerprint() {
        List<Object> values = new ArrayList<>();
        try {
            for (E o : query.evaluate()) {
                values.add(o);
                for (Field f : o.getClass().getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object v = f.get(o);
                    values.add(v instanceof List ? new ArrayList<>((List<?>) v) : v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
