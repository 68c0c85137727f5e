// Part of the small in-memory replacement for Realm (stubs/io/realm): creates an object row.
package io.realm.internal;

import java.util.Collections;

public class OsObject {
    public static UncheckedRow create(Table table) {
        return table.getUncheckedRow(table.insert(Collections.<Long, Object>emptyMap()));
    }
}
