/*
 * Stand-in for Realm's io.realm.RealmChangeListener: called by the in-memory Realm after a commit
 * that changed the watched results.
 */
package io.realm;

/**
 * Receives the watched collection after a commit changed it.
 */
public interface RealmChangeListener<T> {

    /**
     * Called on the registering thread's Looper with the changed collection.
     */
    void onChange(T t);
}
