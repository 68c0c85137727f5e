// Part of the small in-memory replacement for Realm (stubs/io/realm): the changes of one object,
// as handed to an object change listener.
package io.realm;

/**
 * Empty here; Realm's declares isDeleted and changed-field queries.
 */
public interface ObjectChangeSet {
}
