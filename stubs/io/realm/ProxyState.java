// Part of the small in-memory replacement for Realm (stubs/io/realm): the Realm and row that a
// model proxy reads, set by the proxy when it binds itself to its row.
package io.realm;

import io.realm.internal.Row;

import java.util.List;

public final class ProxyState<E extends RealmModel> {
    public boolean underConstruction = true;
    public BaseRealm realm;
    public Row row;
    public boolean acceptDefaultValue;
    public List<String> excludeFields;

    /**
     * Ignores the model; Realm's keeps it.
     */
    public ProxyState(E model) {
    }

    public void setConstructionFinished() {
        underConstruction = false;
    }
}
