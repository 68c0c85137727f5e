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
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ParticipantModel");
            e = addColumnDetails("id", "id", objectSchemaInfo);
            f = addColumnDetails("name", "name", objectSchemaInfo);
        }
    }

    public static final OsObjectSchemaInfo k;

    static {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ParticipantModel", 2, 0);
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        k = builder.build();
    }

    public a g;
    public ProxyState<ChatParticipant> h;

    public c1() {
        h.setConstructionFinished();
    }

    /**
     * Participants have no primary key, so every copy is a new row.
     */
    public static ChatParticipant K(Realm realm, a columnInfo, ChatParticipant object, boolean update,
                                    Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).getProxyState().realm == realm) {
            return object;
        }
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (ChatParticipant) cached;
        }
        OsObjectBuilder builder = new OsObjectBuilder(realm.schema.getTable(ChatParticipant.class), flags);
        builder.addInteger(columnInfo.e, object.a());
        builder.addString(columnInfo.f, object.b());
        UncheckedRow row = builder.createNewObject();
        BaseRealm.RealmThreadContext context = BaseRealm.localContext.get();
        context.realm = realm;
        context.row = row;
        context.columnInfo = columnInfo;
        context.acceptDefaultValue = false;
        try {
            c1 managedCopy = new c1();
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
        this.h = new ProxyState<ChatParticipant>(this);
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
    public byte a() {
        h.realm.checkIfValid();
        return (byte) h.row.getLong(g.e);
    }

    @Override
    public String b() {
        h.realm.checkIfValid();
        return h.row.getString(g.f);
    }

    @Override
    public void setParticipantId(byte value) {
        if (h.underConstruction) {
            if (!h.acceptDefaultValue) {
                return;
            }
            final Row row = h.row;
            row.getTable().setLong(g.e, row.getObjectKey(), value, true);
        } else {
            h.realm.checkIfValid();
            h.row.setLong(g.e, value);
        }
    }

    @Override
    public void setParticipantName(String value) {
        if (h.underConstruction) {
            if (!h.acceptDefaultValue) {
                return;
            }
            final Row row = h.row;
            row.getTable().set(g.f, row.getObjectKey(), value);
        } else {
            h.realm.checkIfValid();
            if (value == null) {
                h.row.setNull(g.f);
                return;
            }
            h.row.setString(g.f, value);
        }
    }
}
