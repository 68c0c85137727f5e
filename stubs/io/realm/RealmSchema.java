// Part of the small in-memory replacement for Realm (stubs/io/realm): the tables and column keys
// of a Realm's model classes.
package io.realm;

import io.realm.internal.ColumnIndices;
import io.realm.internal.Table;

public class RealmSchema {
    private final BaseRealm realm;
    public final ColumnIndices columnIndices;

    RealmSchema(BaseRealm realm) {
        this.realm = realm;
        this.columnIndices = realm.configuration.columnIndices;
    }

    public Table getTable(Class<? extends RealmModel> clazz) {
        Table table = realm.sharedRealm.getTable(realm.configuration.mediator.getSimpleClassName(clazz));
        if (table == null) throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        return table;
    }

    /** Column keys are made on first use, so there is nothing to do ahead. */
    public void ensureColumnIndices() {
    }
}
