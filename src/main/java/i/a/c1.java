package i.a;

import app.model.chat.ChatParticipant;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.BaseRealm;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Map;
import java.util.Set;

/**
 * Realm proxy that backs a ChatParticipant with a row of the "ParticipantModel" table, written the
 * same way as y0.
 */
public class c1 extends ChatParticipant implements RealmObjectProxy, d1 {

    /**
     * Column keys for the ParticipantModel table.
     */
    public static final class a extends ColumnInfo {
        public long e;
        public long f;

        public a(OsSchemaInfo schemaInfo) {
            super(2, true);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("ParticipantModel");
            e = a("id", "id", objectSchemaInfo);
            f = a("name", "name", objectSchemaInfo);
        }
    }

    public static final OsObjectSchemaInfo k;

    static {
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("ParticipantModel", 2, 0);
        builder.b("id", RealmFieldType.INTEGER, false, false, true);
        builder.b("name", RealmFieldType.STRING, false, false, false);
        k = builder.c();
    }

    public a g;
    public ProxyState<ChatParticipant> h;

    public c1() {
        h.b();
    }

    /**
     * Participants have no primary key, so every copy is a new row.
     */
    public static ChatParticipant K(Realm realm, a columnInfo, ChatParticipant object, boolean update,
                                    Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).y().c == realm) {
            return object;
        }
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (ChatParticipant) cached;
        }
        OsObjectBuilder builder = new OsObjectBuilder(realm.k.c(ChatParticipant.class), flags);
        builder.d(columnInfo.e, object.a());
        builder.addString(columnInfo.f, object.b());
        UncheckedRow row = builder.i();
        BaseRealm.RealmThreadContext context = BaseRealm.localContext.get();
        context.a = realm;
        context.b = row;
        context.c = columnInfo;
        context.d = false;
        try {
            c1 managedCopy = new c1();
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
        this.h = new ProxyState<ChatParticipant>(this);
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
    public byte a() {
        h.c.d();
        return (byte) h.b.getLong(g.e);
    }

    @Override
    public String b() {
        h.c.d();
        return h.b.getString(g.f);
    }

    @Override
    public void setParticipantId(byte value) {
        if (h.a) {
            if (!h.d) {
                return;
            }
            final Row row = h.b;
            row.getTable().l(g.e, row.getObjectKey(), value, true);
        } else {
            h.c.d();
            h.b.setLong(g.e, value);
        }
    }

    @Override
    public void setParticipantName(String value) {
        if (h.a) {
            if (!h.d) {
                return;
            }
            final Row row = h.b;
            row.getTable().set(g.f, row.getObjectKey(), value);
        } else {
            h.c.d();
            if (value == null) {
                h.b.setNull(g.f);
                return;
            }
            h.b.setString(g.f, value);
        }
    }
}
