// Part of the small in-memory replacement for Realm (stubs/io/realm): the Realm and row that a
// model proxy reads. The proxies name these fields in two ways (a-e, or realm, row, ...); each
// proxy sets and reads its own, and realm() and row() read whichever is set.
package io.realm;

import io.realm.internal.Row;

import java.util.List;

public final class ProxyState<E extends RealmModel> {
    public boolean underConstruction = true;
    public Row b;
    public BaseRealm c;
    public boolean d;
    public List<String> e;

    public BaseRealm realm;
    public Row row;
    public boolean acceptDefaultValue;
    public List<String> excludeFields;

    public ProxyState(E model) {
    }

    public void setConstructionFinished() {
        underConstruction = false;
    }

    public void b() {
        setConstructionFinished();
    }

    public BaseRealm realm() {
        return c != null ? c : realm;
    }

    public Row row() {
        return b != null ? b : row;
    }
}
