/*
 * Maps a ChatParticipant onto a row of the "ParticipantModel" table, which has a non-null integer
 * id column and a nullable string name column. copyOrUpdate writes a new row from an unmanaged
 * object and then fills the thread's RealmThreadContext, so that injectObjectContext can give the
 * new proxy its realm, row and column keys. The context is cleared again right after. Getters
 * check that the realm is still valid before reading the row. Setters write to the row, or, while
 * the proxy is still being constructed, write only when default values are accepted.
 */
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
 * same way as MatchModelRealmProxy.
 */
public class ParticipantModelRealmProxy extends ChatParticipant implements RealmObjectProxy, ParticipantModelInterface {

    /**
     * Column keys for the ParticipantModel table.
     */
    public static final class ParticipantModelColumnInfo extends ColumnInfo {
        public long idIndex;
        public long nameIndex;

        public ParticipantModelColumnInfo(OsSchemaInfo schemaInfo) {
            // 2 is the column count, the same as the two columns added below; each
            // addColumnDetails returns the key that the getters and setters later use.
            super(2, true);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ParticipantModel");
            idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
        }
    }

    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    static {
        // Two persisted properties and no computed ones; the class name has to be the same one the
        // column info looks up and the mediator reports.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ParticipantModel", 2, 0);
        // The flags are primary key, indexed and required: id is neither of the first two but
        // cannot be null, while name may be null.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        expectedObjectSchemaInfo = builder.build();
    }

    /**
     * Both fields stay null until injectObjectContext fills them.
     */
    public ParticipantModelColumnInfo columnInfo;
    public ProxyState<ChatParticipant> proxyState;

    public ParticipantModelRealmProxy() {
        // Ends the construction phase, after which setters write straight to the row; proxyState
        // has to be set by injectObjectContext beforehand.
        proxyState.setConstructionFinished();
    }

    /**
     * Participants have no primary key, so every copy is a new row.
     */
    public static ChatParticipant copyOrUpdate(Realm realm, ParticipantModelColumnInfo columnInfo, ChatParticipant object, boolean update,
                                    Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object that this realm already manages is handed back unchanged, so no second row is
        // made.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).getProxyState().realm == realm) {
            return object;
        }
        // The cache maps each unmanaged object already copied in this operation to its proxy, so
        // an object reached twice yields one row.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (ChatParticipant) cached;
        }
        // With no key to look up, the update flag plays no part; copying the same unmanaged
        // participant in two separate calls gives two rows.
        OsObjectBuilder builder = new OsObjectBuilder(realm.schema.getTable(ChatParticipant.class), flags);
        builder.addInteger(columnInfo.idIndex, object.getId());
        builder.addString(columnInfo.nameIndex, object.getName());
        UncheckedRow row = builder.createNewObject();
        BaseRealm.RealmThreadContext context = BaseRealm.localContext.get();
        context.realm = realm;
        context.row = row;
        context.columnInfo = columnInfo;
        // False makes setters called during construction return early, so they cannot overwrite
        // the id and name just copied.
        context.acceptDefaultValue = false;
        try {
            ParticipantModelRealmProxy managedCopy = new ParticipantModelRealmProxy();
            // Cached before returning, so later references to the same object within this
            // operation reuse this proxy.
            cache.put(object, managedCopy);
            return managedCopy;
        } finally {
            // Cleared in finally, so that a constructor that throws leaves no row or realm behind
            // in the thread's context.
            context.clear();
        }
    }

    @Override
    public void injectObjectContext() {
        // A second call keeps the first state instead of replacing it with whatever the context
        // now holds.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmThreadContext objectContext = BaseRealm.localContext.get();
        this.columnInfo = (ParticipantModelColumnInfo) objectContext.columnInfo;
        this.proxyState = new ProxyState<ChatParticipant>(this);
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
    public byte getId() {
        proxyState.realm.checkIfValid();
        // The column holds a long; it is cast back to a byte, and values written through the byte
        // setter and copy path fit in -128..127.
        return (byte) proxyState.row.getLong(columnInfo.idIndex);
    }

    @Override
    public String getName() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.nameIndex);
    }

    @Override
    public void setParticipantId(byte value) {
        if (proxyState.underConstruction) {
            // During construction the value is written only when defaults are accepted, and then
            // it is marked as a default through the last argument.
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setLong(columnInfo.idIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.realm.checkIfValid();
            proxyState.row.setLong(columnInfo.idIndex, value);
        }
    }

    @Override
    public void setParticipantName(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().set(columnInfo.nameIndex, row.getObjectKey(), value);
        } else {
            proxyState.realm.checkIfValid();
            // A null name clears the column, which the schema leaves optional.
            if (value == null) {
                proxyState.row.setNull(columnInfo.nameIndex);
                return;
            }
            proxyState.row.setString(columnInfo.nameIndex, value);
        }
    }
}
