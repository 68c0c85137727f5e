// Part of the small in-memory replacement for Realm (stubs/io/realm): the ColumnInfo of each model
// class of a Realm, made once by the module's mediator.
package io.realm.internal;

import io.realm.RealmModel;

import java.util.HashMap;
import java.util.Map;

public final class ColumnIndices {
    private final RealmProxyMediator mediator;
    private final OsSchemaInfo schemaInfo;
    private final Map<Class<? extends RealmModel>, ColumnInfo> infos = new HashMap<>();

    public ColumnIndices(RealmProxyMediator mediator, OsSchemaInfo schemaInfo) {
        this.mediator = mediator;
        this.schemaInfo = schemaInfo;
    }

    public synchronized ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        ColumnInfo info = infos.get(clazz);
        if (info == null) infos.put(clazz, info = mediator.createColumnInfo(clazz, schemaInfo));
        return info;
    }
}
