/*
 * Stand-in for Realm's io.realm.RealmModel: the marker of classes the in-memory Realm stores.
 */
package io.realm;

/**
 * Marker interface of the classes Realm stores.
 */
public interface RealmModel {
}
