// Part of the small in-memory replacement for Realm (stubs/io/realm): the kinds of column.
package io.realm;

/**
 * Realm's enum has many more kinds.
 */
public enum RealmFieldType {
    INTEGER, BOOLEAN, STRING, DATE, DOUBLE, LIST
}
