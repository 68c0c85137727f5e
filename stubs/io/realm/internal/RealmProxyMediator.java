// Part of the small in-memory replacement for Realm (stubs/io/realm): what the app's generated
// module mediator (io.realm.DefaultRealmModuleMediator) tells the replacement about its models.
package io.realm.internal;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmModel;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class RealmProxyMediator {
    public abstract Collection<OsObjectSchemaInfo> getExpectedObjectSchemaInfos();

    public abstract ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo);

    public abstract String getSimpleClassName(Class<? extends RealmModel> clazz);

    /** A new proxy of the class; it binds itself to the row set in BaseRealm.localContext. */
    public abstract <E extends RealmModel> E newInstance(Class<E> clazz);

    public abstract <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags);
}
