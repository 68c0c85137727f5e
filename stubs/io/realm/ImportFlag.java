// Part of the small in-memory replacement for Realm (stubs/io/realm): options of a copy into Realm.
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
