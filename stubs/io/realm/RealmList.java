/*
 * Stand-in for Realm's io.realm.RealmList: a to-many link of the in-memory Realm, here a plain
 * list holding the stored objects themselves.
 */
package io.realm;

import java.util.ArrayList;

/**
 * List field of a model class; createObject gives every such field an empty list.
 */
public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {
}
