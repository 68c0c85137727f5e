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
 * table; the country code is its primary key. Written the same way as y0.
 */
public class q0 extends SessionData implements RealmObjectProxy, r0 {

    /**
     * Column keys for the SessionData table.
     */
    public static final class a extends ColumnInfo {
        public long e;
        public long f;
        public long g;

        public a(OsSchemaInfo schemaInfo) {
            super(3, true);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SessionData");
            e = addColumnDetails("code", "code", objectSchemaInfo);
            f = addColumnDetails("active", "active", objectSchemaInfo);
            g = addColumnDetails("verified", "verified", objectSchemaInfo);
        }
    }

    public static final OsObjectSchemaInfo k;

    static {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SessionData", 3, 0);
        builder.addPersistedProperty("code", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("active", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("verified", RealmFieldType.BOOLEAN, false, false, true);
        k = builder.build();
    }

    public a g;
    public ProxyState<SessionData> h;

    public q0() {
        h.setConstructionFinished();
    }

    /**
     * With update set, the row holding the same country code takes the object's values.
     */
    public static SessionData P(Realm realm, a columnInfo, SessionData object, boolean update,
                                Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).getProxyState().realm == realm) {
            return object;
        }
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (SessionData) cached;
        }
        Table table = realm.schema.getTable(SessionData.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.e, object.getName());
        builder.addBoolean(columnInfo.f, object.isActive());
        builder.addBoolean(columnInfo.g, object.isVerified());
        Row row;
        long existing = update ? table.findFirst(columnInfo.e, object.getName()) : -1L;
        if (existing != -1L) {
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(existing);
        } else {
            row = builder.createNewObject();
        }
        BaseRealm.RealmThreadContext context = BaseRealm.localContext.get();
        context.realm = realm;
        context.row = row;
        context.columnInfo = columnInfo;
        context.acceptDefaultValue = false;
        try {
            q0 managedCopy = new q0();
            cache.put(object, managedCopy);
            return managedCopy;
        } finally {
            context.clear();
        }
    }

    @Override
    public void injectObjectContext() {
        if (this.h != null) {
            return;
        }
        final BaseRealm.RealmThreadContext objectContext = BaseRealm.localContext.get();
        this.g = (a) objectContext.columnInfo;
        this.h = new ProxyState<SessionData>(this);
        h.realm = objectContext.realm;
        h.row = objectContext.row;
        h.acceptDefaultValue = objectContext.acceptDefaultValue;
        h.excludeFields = objectContext.excludeFields;
    }

    @Override
    public ProxyState<?> getProxyState() {
        return h;
    }

    @Override
    public String getName() {
        h.realm.checkIfValid();
        return h.row.getString(g.e);
    }

    @Override
    public boolean isActive() {
        h.realm.checkIfValid();
        return h.row.getBoolean(g.f);
    }

    @Override
    public boolean isVerified() {
        h.realm.checkIfValid();
        return h.row.getBoolean(g.g);
    }

    @Override
    public void setName(String value) {
        if (h.underConstruction) {
            return;
        }
        // The primary key of a stored row never changes.
        h.realm.checkIfValid();
        throw new IllegalArgumentException("Primary key field 'code' cannot be changed after object was created.");
    }

    @Override
    public void setActive(boolean value) {
        if (h.underConstruction) {
            if (!h.acceptDefaultValue) {
                return;
            }
            final Row row = h.row;
            row.getTable().setBoolean(g.f, row.getObjectKey(), value, true);
        } else {
            h.realm.checkIfValid();
            h.row.setBoolean(g.f, value);
        }
    }

    @Override
    public void setVerified(boolean value) {
        if (h.underConstruction) {
            if (!h.acceptDefaultValue) {
                return;
            }
            final Row row = h.row;
            row.getTable().setBoolean(g.g, row.getObjectKey(), value, true);
        } else {
            h.realm.checkIfValid();
            h.row.setBoolean(g.g, value);
        }
    }
}
