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
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("SessionData");
            e = a("code", "code", objectSchemaInfo);
            f = a("active", "active", objectSchemaInfo);
            g = a("verified", "verified", objectSchemaInfo);
        }
    }

    public static final OsObjectSchemaInfo k;

    static {
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("SessionData", 3, 0);
        builder.b("code", RealmFieldType.STRING, true, true, true);
        builder.b("active", RealmFieldType.BOOLEAN, false, false, true);
        builder.b("verified", RealmFieldType.BOOLEAN, false, false, true);
        k = builder.c();
    }

    public a g;
    public ProxyState<SessionData> h;

    public q0() {
        h.b();
    }

    /**
     * With update set, the row holding the same country code takes the object's values.
     */
    public static SessionData P(Realm realm, a columnInfo, SessionData object, boolean update,
                                Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).y().c == realm) {
            return object;
        }
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (SessionData) cached;
        }
        Table table = realm.k.c(SessionData.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.e, object.getName());
        builder.b(columnInfo.f, object.isActive());
        builder.b(columnInfo.g, object.isVerified());
        Row row;
        long existing = update ? table.findFirst(columnInfo.e, object.getName()) : -1L;
        if (existing != -1L) {
            builder.j();
            row = table.h(existing);
        } else {
            row = builder.i();
        }
        BaseRealm.RealmThreadContext context = BaseRealm.localContext.get();
        context.a = realm;
        context.b = row;
        context.c = columnInfo;
        context.d = false;
        try {
            q0 managedCopy = new q0();
            cache.put(object, managedCopy);
            return managedCopy;
        } finally {
            context.a();
        }
    }

    @Override
    public void o() {
        if (this.h != null) {
            return;
        }
        final BaseRealm.RealmThreadContext objectContext = BaseRealm.localContext.get();
        this.g = (a) objectContext.c;
        this.h = new ProxyState<SessionData>(this);
        h.c = objectContext.a;
        h.b = objectContext.b;
        h.d = objectContext.d;
        h.e = objectContext.e;
    }

    @Override
    public ProxyState<?> y() {
        return h;
    }

    @Override
    public String getName() {
        h.c.d();
        return h.b.getString(g.e);
    }

    @Override
    public boolean isActive() {
        h.c.d();
        return h.b.getBoolean(g.f);
    }

    @Override
    public boolean isVerified() {
        h.c.d();
        return h.b.getBoolean(g.g);
    }

    @Override
    public void setName(String value) {
        if (h.a) {
            return;
        }
        // The primary key of a stored row never changes.
        h.c.d();
        throw new IllegalArgumentException("Primary key field 'code' cannot be changed after object was created.");
    }

    @Override
    public void setActive(boolean value) {
        if (h.a) {
            if (!h.d) {
                return;
            }
            final Row row = h.b;
            row.getTable().j(g.f, row.getObjectKey(), value, true);
        } else {
            h.c.d();
            h.b.setBoolean(g.f, value);
        }
    }

    @Override
    public void setVerified(boolean value) {
        if (h.a) {
            if (!h.d) {
                return;
            }
            final Row row = h.b;
            row.getTable().j(g.g, row.getObjectKey(), value, true);
        } else {
            h.c.d();
            h.b.setBoolean(g.g, value);
        }
    }
}
