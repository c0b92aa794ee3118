/*
 * Stand-in for Realm's io.realm.Sort: the sort directions of the in-memory Realm's queries.
 */
package io.realm;

/**
 * Direction of a sort on one field.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
