package i.a;

import app.model.chat.ChatMessage;
import app.model.chat.ChatParticipant;
import app.model.chat.ChatThread;
import app.model2.MessageModelRealmProxy;
import io.realm.*;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.ColumnInfo;
import io.realm.RealmFieldType;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MatchModelRealmProxy extends ChatThread implements RealmObjectProxy, MatchModelInterface {

    /**
     * Column keys for the MatchModel table, resolved by name from the schema once and then reused
     * for every row access.
     */
    public static final class MatchModelColumnInfo extends ColumnInfo {
        public long idIndex;
        public long localParticipantIdIndex;
        public long participantModelsIndex;
        public long messageModelsIndex;
        public long lastPropertiesUpdateIndex;
        public long lastMessageIdIndex;
        public long isUnreadIndex;
        public long startIndex;

        public MatchModelColumnInfo(OsSchemaInfo schemaInfo) {
            // Eight columns are tracked, matching the eight fields registered in the static schema
            // below.
            super(8, true);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("MatchModel");

            idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            localParticipantIdIndex = addColumnDetails("localParticipantId", "localParticipantId", objectSchemaInfo);
            participantModelsIndex = addColumnDetails("participantModels", "participantModels", objectSchemaInfo);
            messageModelsIndex = addColumnDetails("messageModels", "messageModels", objectSchemaInfo);
            lastPropertiesUpdateIndex = addColumnDetails("lastPropertiesUpdate", "lastPropertiesUpdate", objectSchemaInfo);
            lastMessageIdIndex = addColumnDetails("lastMessageId", "lastMessageId", objectSchemaInfo);
            isUnreadIndex = addColumnDetails("isUnread", "isUnread", objectSchemaInfo);
            startIndex = addColumnDetails("start", "start", objectSchemaInfo);
        }

        /**
         * Copies every column key from one info object to another, for when the schema is
         * refreshed; both sides must be this type or the cast fails.
         */
        @SuppressWarnings("unchecked")
        @Override
        public final void copyColumnInfo(ColumnInfo src, ColumnInfo dst) {
            final MatchModelRealmProxy.MatchModelColumnInfo rawSrc = (MatchModelRealmProxy.MatchModelColumnInfo) src;
            final MatchModelRealmProxy.MatchModelColumnInfo rawDst = (MatchModelRealmProxy.MatchModelColumnInfo) dst;

            rawDst.idIndex = rawSrc.idIndex;
            rawDst.localParticipantIdIndex = rawSrc.localParticipantIdIndex;
            rawDst.participantModelsIndex = rawSrc.participantModelsIndex;
            rawDst.messageModelsIndex = rawSrc.messageModelsIndex;
            rawDst.lastPropertiesUpdateIndex = rawSrc.lastPropertiesUpdateIndex;
            rawDst.lastMessageIdIndex = rawSrc.lastMessageIdIndex;
            rawDst.isUnreadIndex = rawSrc.isUnreadIndex;
            rawDst.startIndex = rawSrc.startIndex;
        }
    }

    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    static {
        // The schema declares eight persisted fields and no computed ones; id is the indexed,
        // required primary key.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("MatchModel", 8, 0);
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("localParticipantId", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedLinkProperty("participantModels", RealmFieldType.LIST, "ParticipantModel");
        builder.addPersistedLinkProperty("messageModels", RealmFieldType.LIST, "MessageModel");
        builder.addPersistedProperty("lastPropertiesUpdate", RealmFieldType.DATE, false, false, false);
        // lastMessageId and isUnread are required, so their getters return primitives and never
        // null.
        builder.addPersistedProperty("lastMessageId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("isUnread", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("start", RealmFieldType.DATE, false, false, false);
        expectedObjectSchemaInfo = builder.build();
    }

    public MatchModelColumnInfo columnInfo;
    public ProxyState<ChatThread> proxyState;
    public RealmList<ChatParticipant> participantModelsRealmList;
    public RealmList<ChatMessage> messageModelsRealmList;

    /**
     * The proxy is not usable until its Realm state is bound from the per-thread object context.
     */
    public MatchModelRealmProxy() {
        proxyState.setConstructionFinished();
    }

    public static ChatThread copyOrUpdate(Realm realm, MatchModelColumnInfo columnInfo,
                               ChatThread object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
                               Set<ImportFlag> flags) {
        // Only a managed, still-valid proxy can be handed back unchanged; an unmanaged or invalid
        // object falls through and is copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.getProxyState().realm != null) {
                final BaseRealm otherRealm = objectProxy.getProxyState().realm;
                // A proxy tied to a Realm instance on a different thread cannot be reused here, so
                // the copy stops instead of mixing thread-confined rows.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other"
                            + " threads cannot be copied into this Realm instance.");
                }

                // The object is already managed and using the same Realm.
                if (otherRealm.configuration.realmPath.equals(realm.configuration.realmPath)) {
                    return object;
                }
            }
        }

        final BaseRealm.RealmThreadContext objectContext = BaseRealm.localContext.get();
        // The cache maps each source object to its managed copy, so an object reached twice in one
        // copy, including through a cycle, yields a single row.
        RealmObjectProxy cachedProxy = cache.get(object);
        if (cachedProxy != null) {
            return (ChatThread) cachedProxy;
        }

        MatchModelRealmProxy realmObject = null;
        ChatThread result;
        boolean canUpdate;
        // When updating, look up the existing row by its primary key.
        if (update) {
            Table table = realm.schema.getTable(ChatThread.class);
            long pkColumnIndex = columnInfo.idIndex;
            long id = object.getId();
            long rowIndex = Table.nativeFindFirstInt(table.nativePtr, pkColumnIndex, id);
            // A key of -1 means no row holds this id, so the code falls back to the insert path
            // even though update was requested.
            if (rowIndex == -1L) {
                // No row with this primary key, so a new copy is created instead.
                result = null;
                canUpdate = false;
            } else {
                // The per-thread context is filled only for the proxy constructor to read, and is
                // always reset in finally so a failed constructor cannot leave stale state for the
                // next object.
                try {
                    // Mapping the RealmObject and the table row.
                    UncheckedRow row = table.getUncheckedRow(rowIndex);
                    List<String> excludeFields = Collections.emptyList();
                    objectContext.realm = realm;
                    objectContext.row = row;
                    objectContext.columnInfo = columnInfo;
                    objectContext.acceptDefaultValue = false;
                    objectContext.excludeFields = excludeFields;
                    realmObject = new MatchModelRealmProxy();
                    // The source is cached before the lists are copied, so a participant or
                    // message that points back at this thread resolves to this same proxy.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
                canUpdate = update;
                result = realmObject;
            }
        } else {
            canUpdate = update;
            result = realmObject;
        }

        // In the update path every column is written again, and a null list becomes an empty list,
        // so the stored lists are replaced rather than merged.
        if (canUpdate) {
            Table table = realm.schema.getTable(ChatThread.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);

            // Add all non-"object reference" fields
            builder.addInteger(columnInfo.idIndex, object.getId());
            builder.addInteger(columnInfo.localParticipantIdIndex, object.getLocalParticipantId());

            // Copy or update the referenced objects, then write all values into the existing row
            RealmList<ChatParticipant> participantModelsList = object.getParticipantModels();
            if (participantModelsList != null) {
                RealmList<ChatParticipant> participantModelsManagedList = new RealmList<ChatParticipant>();
                for (int i = 0; i < participantModelsList.size(); i++) {
                    ChatParticipant participantModelsItem = participantModelsList.get(i);
                    ChatParticipant cacheParticipantModels = (ChatParticipant) cache.get(participantModelsItem);
                    if (cacheParticipantModels != null) {
                        participantModelsManagedList.add(cacheParticipantModels);
                    } else {
                        RealmSchema schemaRef = realm.schema;
                        schemaRef.ensureColumnIndices();
                        ParticipantModelRealmProxy.ParticipantModelColumnInfo participantColumnInfo = (ParticipantModelRealmProxy.ParticipantModelColumnInfo) schemaRef.columnIndices.getColumnInfo(ChatParticipant.class);
                        // Children are copied with update forced on, so participants that already
                        // exist by primary key are updated in place.
                        participantModelsManagedList.add(ParticipantModelRealmProxy.copyOrUpdate(realm, participantColumnInfo, participantModelsItem, true, cache, flags));
                    }
                }
                builder.addObjectList(columnInfo.participantModelsIndex, participantModelsManagedList);
            } else {
                builder.addObjectList(columnInfo.participantModelsIndex, new RealmList<ChatParticipant>());
            }
            RealmList<ChatMessage> messageModelsList = object.getMessageModels();
            if (messageModelsList != null) {
                RealmList<ChatMessage> messageModelsManagedList = new RealmList<ChatMessage>();
                for (int i = 0; i < messageModelsList.size(); i++) {
                    ChatMessage messageModelsItem = messageModelsList.get(i);
                    ChatMessage cacheMessageModels = (ChatMessage) cache.get(messageModelsItem);
                    if (cacheMessageModels != null) {
                        messageModelsManagedList.add(cacheMessageModels);
                    } else {
                        RealmSchema schemaRef = realm.schema;
                        schemaRef.ensureColumnIndices();
                        MessageModelRealmProxy.MessageModelColumnInfo messageColumnInfo = (MessageModelRealmProxy.MessageModelColumnInfo) schemaRef.columnIndices.getColumnInfo(ChatMessage.class);
                        messageModelsManagedList.add(MessageModelRealmProxy.copyOrUpdate(realm, messageColumnInfo, messageModelsItem, true, cache, flags));
                    }
                }
                builder.addObjectList(columnInfo.messageModelsIndex, messageModelsManagedList);
            } else {
                builder.addObjectList(columnInfo.messageModelsIndex, new RealmList<ChatMessage>());
            }

            builder.addDate(columnInfo.lastPropertiesUpdateIndex, object.getLastPropertiesUpdate());
            builder.addInteger(columnInfo.lastMessageIdIndex, object.getLastMessageId());
            builder.addBoolean(columnInfo.isUnreadIndex, object.isUnread());
            builder.addDate(columnInfo.startIndex, object.getStart());
            // Writes all collected values into the row found by primary key in one step.
            builder.updateExistingTopLevelObject();
        } else {
            // The cache is checked again because copying siblings earlier may already have
            // produced a copy of this object.
            RealmObjectProxy cachedCopy = cache.get(object);
            if (cachedCopy != null) {
                result = (ChatThread) cachedCopy;
            } else {
                Table table = realm.schema.getTable(ChatThread.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                // Add all non-"object reference" fields
                builder.addInteger(columnInfo.idIndex, object.getId());
                builder.addInteger(columnInfo.localParticipantIdIndex, object.getLocalParticipantId());
                builder.addDate(columnInfo.lastPropertiesUpdateIndex, object.getLastPropertiesUpdate());
                builder.addInteger(columnInfo.lastMessageIdIndex, object.getLastMessageId());
                builder.addBoolean(columnInfo.isUnreadIndex, object.isUnread());
                builder.addDate(columnInfo.startIndex, object.getStart());

                // Create the underlying object and cache it before setting any object/objectlist references. This will allow us to break any circular dependencies
                // by using the object cache for the already new objects.
                UncheckedRow row = builder.createNewObject();
                final BaseRealm.RealmThreadContext copyContext = BaseRealm.localContext.get();
                RealmSchema schema = realm.schema;
                schema.ensureColumnIndices();
                ColumnInfo schemaColumnInfo = schema.columnIndices.getColumnInfo(ChatThread.class);
                List<String> excludeFields = Collections.emptyList();
                copyContext.realm = realm;
                copyContext.row = row;
                copyContext.columnInfo = schemaColumnInfo;
                copyContext.acceptDefaultValue = false;
                copyContext.excludeFields = excludeFields;
                MatchModelRealmProxy managedCopy = new MatchModelRealmProxy();
                result = managedCopy;
                copyContext.clear();

                cache.put(object, managedCopy);

                // Finally add all fields that reference other Realm Objects, either directly or through a list
                RealmList<ChatParticipant> participantModelsList = object.getParticipantModels();
                if (participantModelsList != null) {
                    RealmList<ChatParticipant> participantModelsManagedList = managedCopy.getParticipantModels();
                    // The new row's lists are cleared first, so they end up holding exactly the
                    // source items in source order.
                    participantModelsManagedList.clear();
                    for (int i = 0; i < participantModelsList.size(); i++) {
                        ChatParticipant participantModelsItem = participantModelsList.get(i);
                        ChatParticipant cacheParticipantModel = (ChatParticipant) cache.get(participantModelsItem);
                        if (cacheParticipantModel != null) {
                            participantModelsManagedList.add(cacheParticipantModel);
                        } else {
                            RealmSchema schemaRef = realm.schema;
                            schemaRef.ensureColumnIndices();
                            ParticipantModelRealmProxy.ParticipantModelColumnInfo participantColumnInfo = (ParticipantModelRealmProxy.ParticipantModelColumnInfo) schemaRef.columnIndices.getColumnInfo(ChatParticipant.class);
                            // Children inherit the caller's update flag here, unlike the update
                            // path, which always passes true.
                            participantModelsManagedList.add(ParticipantModelRealmProxy.copyOrUpdate(realm, participantColumnInfo, participantModelsItem, update, cache, flags));
                        }
                    }
                }
                RealmList<ChatMessage> messageModelsList = object.getMessageModels();
                if (messageModelsList != null) {
                    RealmList<ChatMessage> messageModelsManagedList = managedCopy.getMessageModels();
                    messageModelsManagedList.clear();
                    for (int i = 0; i < messageModelsList.size(); i++) {
                        ChatMessage messageModelsItem = messageModelsList.get(i);
                        ChatMessage cacheMessageModel = (ChatMessage) cache.get(messageModelsItem);
                        if (cacheMessageModel != null) {
                            messageModelsManagedList.add(cacheMessageModel);
                        } else {
                            RealmSchema schemaRef = realm.schema;
                            schemaRef.ensureColumnIndices();
                            MessageModelRealmProxy.MessageModelColumnInfo messageColumnInfo = (MessageModelRealmProxy.MessageModelColumnInfo) schemaRef.columnIndices.getColumnInfo(ChatMessage.class);
                            messageModelsManagedList.add(MessageModelRealmProxy.copyOrUpdate(realm, messageColumnInfo, messageModelsItem, update, cache, flags));
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmThreadContext objectContext = BaseRealm.localContext.get();
        this.columnInfo = (MatchModelColumnInfo) objectContext.columnInfo;

        this.proxyState = new ProxyState<ChatThread>(this);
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
    public long getId() {
        // Each getter first checks the Realm's thread and state, so reading from the wrong thread
        // or a closed Realm fails instead of returning stale data.
        proxyState.realm.checkIfValid();
        return proxyState.row.getLong(columnInfo.idIndex);
    }

    @Override
    public Byte getLocalParticipantId() {
        proxyState.realm.checkIfValid();
        if (proxyState.row.isNull(columnInfo.localParticipantIdIndex)) {
            return null;
        }
        // The value is stored as a 64-bit integer and narrowed to a byte, so only values from -128
        // to 127 round-trip unchanged.
        return (byte) proxyState.row.getLong(columnInfo.localParticipantIdIndex);
    }

    @Override
    public RealmList<ChatParticipant> getParticipantModels() {
        proxyState.realm.checkIfValid();
        // The managed list is created lazily and kept, so repeated calls return the same live list
        // instance.
        if (participantModelsRealmList != null) {
            return participantModelsRealmList;
        }
        RealmList<ChatParticipant> result =
                new RealmList<>(ChatParticipant.class,
                        proxyState.row.getModelList(columnInfo.participantModelsIndex), proxyState.realm);
        participantModelsRealmList = result;
        return participantModelsRealmList;
    }

    @Override
    public RealmList<ChatMessage> getMessageModels() {
        proxyState.realm.checkIfValid();
        if (messageModelsRealmList != null) {
            return messageModelsRealmList;
        }
        RealmList<ChatMessage> result =
                new RealmList<>(ChatMessage.class,
                        proxyState.row.getModelList(columnInfo.messageModelsIndex), proxyState.realm);
        messageModelsRealmList = result;
        return messageModelsRealmList;
    }

    @Override
    public Date getLastPropertiesUpdate() {
        proxyState.realm.checkIfValid();
        if (proxyState.row.isNull(columnInfo.lastPropertiesUpdateIndex)) {
            return null;
        }
        return proxyState.row.getDate(columnInfo.lastPropertiesUpdateIndex);
    }

    @Override
    public long getLastMessageId() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getLong(columnInfo.lastMessageIdIndex);
    }

    @Override
    public boolean isUnread() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getBoolean(columnInfo.isUnreadIndex);
    }

    @Override
    public Date getStart() {
        proxyState.realm.checkIfValid();
        if (proxyState.row.isNull(columnInfo.startIndex)) {
            return null;
        }
        return proxyState.row.getDate(columnInfo.startIndex);
    }

    @Override
    public void setHasNewMessages(boolean value) {
        // While the object is still being created, writes are allowed only when the context
        // permits it, and they go straight to the table with the default flag set.
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            // default value of the field.
            final Row row = proxyState.row;
            row.getTable().setBoolean(columnInfo.isUnreadIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.realm.checkIfValid();
            proxyState.row.setBoolean(columnInfo.isUnreadIndex, value);
        }
    }

    @Override
    public void setLastMessageId(long value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            // default value of the field.
            final Row row = proxyState.row;
            row.getTable().setLong(columnInfo.lastMessageIdIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.realm.checkIfValid();
            proxyState.row.setLong(columnInfo.lastMessageIdIndex, value);
        }
    }

    @Override
    public void setCreatedAt(Date value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            // default value of the field.
            final Row row = proxyState.row;
            // A null date clears the column to null rather than storing a sentinel date.
            if (value == null) {
                row.getTable().setNull(columnInfo.lastPropertiesUpdateIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setDate(columnInfo.lastPropertiesUpdateIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.lastPropertiesUpdateIndex);
                return;
            }
            proxyState.row.setDate(columnInfo.lastPropertiesUpdateIndex, value);
        }
    }

    @Override
    public void setLatestSenderId(Byte value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            // default value of the field.
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.localParticipantIdIndex, row.getObjectKey(), true);
                return;
            }
            // Only the low byte of the value is stored, matching the byte-range read in
            // getLocalParticipantId.
            row.getTable().setLong(columnInfo.localParticipantIdIndex, row.getObjectKey(), value.byteValue(), true);
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.localParticipantIdIndex);
                return;
            }
            proxyState.row.setLong(columnInfo.localParticipantIdIndex, value.byteValue());
        }
    }

    @Override
    public void setUpdatedAt(Date value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            // default value of the field.
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.startIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setDate(columnInfo.startIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.startIndex);
                return;
            }
            proxyState.row.setDate(columnInfo.startIndex, value);
        }
    }

    public static MatchModelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new MatchModelColumnInfo(schemaInfo);
    }

    @Override
    public String toString() {
        // A deleted or closed-Realm object is not read at all, so toString never touches an
        // invalid row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("MatchModel = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localParticipantId:");
        stringBuilder.append(getLocalParticipantId() != null ? getLocalParticipantId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{participantModels:");
        // Lists show only their sizes, which keeps the output short and avoids walking linked
        // objects.
        stringBuilder.append("RealmList<ParticipantModel>[").append(getParticipantModels().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{messageModels:");
        stringBuilder.append("RealmList<MessageModel>[").append(getMessageModels().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastPropertiesUpdate:");
        stringBuilder.append(getLastPropertiesUpdate() != null ? getLastPropertiesUpdate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastMessageId:");
        stringBuilder.append(getLastMessageId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isUnread:");
        stringBuilder.append(isUnread());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{start:");
        stringBuilder.append(getStart() != null ? getStart() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash combines the Realm path, table name and object key; two proxies for the same
        // row hash alike even when they are different instances.
        String realmName = proxyState.realm.configuration.realmPath;
        String tableName = proxyState.row.getTable().getName();
        long rowIndex = proxyState.row.getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit key is folded to 32 bits by XORing its high and low halves.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (MatchModelRealmProxy.class != o.getClass()) return false;

        MatchModelRealmProxy aMatchModel = (MatchModelRealmProxy) o;

        BaseRealm realm = this.proxyState.realm;
        BaseRealm otherRealm = aMatchModel.proxyState.realm;
        String path = realm.configuration.realmPath;
        String otherPath = otherRealm.configuration.realmPath;
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Frozen and live instances of the same file, or instances at different versions, are
        // never treated as equal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) { return false; }

        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aMatchModel.proxyState.row.getTable().getName();

        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // After path, version and table match, the object key alone identifies the row.
        if (proxyState.row.getObjectKey() != aMatchModel.proxyState.row.getObjectKey()) return false;

        return true;
    }
}
