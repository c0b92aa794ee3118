/*
 * Stand-in for Realm's io.realm.RealmObject: base class of the models stored by the in-memory
 * Realm stand-in.
 */
package io.realm;

/**
 * Base class of the stored models. A managed object is the stored instance itself.
 */
public abstract class RealmObject implements RealmModel {

    /**
     * The store that holds this object; set by Realm.createObject, null for unmanaged objects.
     */
    transient Realm.Store realmStore;

    /**
     * Removes this object from the store; call it inside a transaction.
     */
    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("Only managed objects can be deleted");
        }
        synchronized (realmStore) {
            realmStore.table(getClass()).remove(this);
        }
    }
}
