/*
 * Stand-in for Realm's io.realm.OrderedRealmCollection: the ordered collections (RealmResults,
 * RealmList) of the in-memory Realm, read as plain lists.
 */
package io.realm;

import java.util.List;

/**
 * An ordered collection of Realm objects.
 */
public interface OrderedRealmCollection<E> extends List<E> {
}
