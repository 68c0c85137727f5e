/*
 * Maps a SessionData onto a row of the "SessionData" table, with a string code as primary key and
 * two required booleans, active and verified. copyOrUpdate builds the column values and then
 * either reuses the row with the same code (when update is set and one exists) or creates a new
 * row. It then hands realm, row and column keys to the proxy through the thread's
 * RealmThreadContext, which injectObjectContext reads and which is cleared afterwards. Reads and
 * writes after construction first check that the realm is valid; the code, read through getName,
 * cannot be set again.
 */
package i.a;

import app.model.session.SessionData;
import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Map;
import java.util.Set;

/**
 * Realm proxy that backs a SessionData, a stored country filter, with a row of the "SessionData"
 * table; the country code is its primary key. Written the same way as MatchModelRealmProxy.
 */
public class SessionDataRealmProxy extends SessionData implements RealmObjectProxy, SessionDataInterface {

    /**
     * Column keys for the SessionData table.
     */
    public static final class SessionDataColumnInfo extends ColumnInfo {
        public long codeIndex;
        public long activeIndex;
        public long verifiedIndex;

        public SessionDataColumnInfo(OsSchemaInfo schemaInfo) {
            // Three columns, matching the three addColumnDetails calls; getName, isActive and
            // isVerified read through these keys.
            super(3, true);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SessionData");
            codeIndex = addColumnDetails("code", "code", objectSchemaInfo);
            activeIndex = addColumnDetails("active", "active", objectSchemaInfo);
            verifiedIndex = addColumnDetails("verified", "verified", objectSchemaInfo);
        }
    }

    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    static {
        // Three persisted properties and no computed ones, under the name the mediator reports for
        // SessionData.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SessionData", 3, 0);
        // code is primary key, indexed and required, so every row has a distinct non-null code;
        // active and verified are required booleans and cannot hold null.
        builder.addPersistedProperty("code", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("active", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("verified", RealmFieldType.BOOLEAN, false, false, true);
        expectedObjectSchemaInfo = builder.build();
    }

    public SessionDataColumnInfo columnInfo;
    public ProxyState<SessionData> proxyState;

    public SessionDataRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * With update set, the row holding the same country code takes the object's values.
     */
    public static SessionData copyOrUpdate(Realm realm, SessionDataColumnInfo columnInfo, SessionData object, boolean update,
                                Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object this realm already manages is returned unchanged, and an object copied earlier
        // in the same operation is served from the cache, so each gets one row.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).getProxyState().realm == realm) {
            return object;
        }
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (SessionData) cached;
        }
        Table table = realm.schema.getTable(SessionData.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // getName supplies the code, which is the value the lookup below searches on.
        builder.addString(columnInfo.codeIndex, object.getName());
        builder.addBoolean(columnInfo.activeIndex, object.isActive());
        builder.addBoolean(columnInfo.verifiedIndex, object.isVerified());
        Row row;
        // -1 stands for "no row"; without update no lookup is done and the result is always -1.
        // Example: a stored "US" row with active false, copied again with update and active true,
        // is found here and then holds true.
        long existing = update ? table.findFirst(columnInfo.codeIndex, object.getName()) : -1L;
        if (existing != -1L) {
            // Writes the builder's values into the row whose key matches; that row is then fetched
            // by its key to back the proxy.
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(existing);
        } else {
            row = builder.createNewObject();
        }
        BaseRealm.RealmThreadContext context = BaseRealm.localContext.get();
        context.realm = realm;
        context.row = row;
        context.columnInfo = columnInfo;
        // Setters run during construction must not overwrite the values just written.
        context.acceptDefaultValue = false;
        try {
            SessionDataRealmProxy managedCopy = new SessionDataRealmProxy();
            cache.put(object, managedCopy);
            return managedCopy;
        } finally {
            // Always cleared, even when the constructor throws, so the next proxy built on this
            // thread cannot pick up this row.
            context.clear();
        }
    }

    @Override
    public void injectObjectContext() {
        // The state is set once; later calls leave it as it is.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmThreadContext objectContext = BaseRealm.localContext.get();
        this.columnInfo = (SessionDataColumnInfo) objectContext.columnInfo;
        this.proxyState = new ProxyState<SessionData>(this);
        proxyState.realm = objectContext.realm;
        proxyState.row = objectContext.row;
        proxyState.acceptDefaultValue = objectContext.acceptDefaultValue;
        proxyState.excludeFields = objectContext.excludeFields;
    }

    @Override
    public ProxyState<?> getProxyState() {
        return proxyState;
    }

    @Override
    public String getName() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.codeIndex);
    }

    @Override
    public boolean isActive() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getBoolean(columnInfo.activeIndex);
    }

    @Override
    public boolean isVerified() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getBoolean(columnInfo.verifiedIndex);
    }

    @Override
    public void setName(String value) {
        if (proxyState.underConstruction) {
            // During construction the key is left alone, whatever acceptDefaultValue says; the row
            // already got its code from the builder.
            return;
        }
        // The primary key of a stored row never changes.
        proxyState.realm.checkIfValid();
        throw new IllegalArgumentException("Primary key field 'code' cannot be changed after object was created.");
    }

    @Override
    public void setActive(boolean value) {
        if (proxyState.underConstruction) {
            // During construction the flag is written only when defaults are accepted, and then it
            // is marked as a default.
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setBoolean(columnInfo.activeIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.realm.checkIfValid();
            // Outside construction the change goes straight to the row, which Realm allows only
            // inside a write transaction.
            proxyState.row.setBoolean(columnInfo.activeIndex, value);
        }
    }

    @Override
    public void setVerified(boolean value) {
        if (proxyState.underConstruction) {
            // Same rule as setActive: defaults only during construction, and a direct row write
            // after it.
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setBoolean(columnInfo.verifiedIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.realm.checkIfValid();
            proxyState.row.setBoolean(columnInfo.verifiedIndex, value);
        }
    }
}
