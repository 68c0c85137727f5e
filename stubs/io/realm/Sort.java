// Part of the small in-memory replacement for Realm (stubs/io/realm): sort order of results.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
