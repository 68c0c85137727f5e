/*
 * Binds a chat message to one row of the "MessageModel" table in a Realm database, reading each
 * field straight from that row whenever a getter is called. The static block declares the
 * seven-column schema the proxy expects, and MessageModelColumnInfo resolves those column names to
 * keys. A new proxy takes its realm, row and column keys from a thread-local context that
 * injectObjectContext reads. For that reason copyOrUpdate first writes the row, then fills the
 * context, constructs the proxy and clears the context again. Equality and hashing go by Realm
 * path, table name and object key, not by field values.
 */
package app.model2;

import app.model.chat.ChatMessage;
import io.realm.*;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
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

public class MessageModelRealmProxy extends ChatMessage
    implements RealmObjectProxy, MessageModelInterface {

  /**
   * Holds the column key for each persisted field, looked up by name in the MessageModel schema,
   * so the getters address columns by key rather than by name.
   */
  public static final class MessageModelColumnInfo extends ColumnInfo {

    public long idIndex;
    public long senderParticipantIdIndex;
    public long sentIndex;
    public long receivedIndex;
    public long readIndex;
    public long textIndex;
    public long imageUrlIndex;

    public MessageModelColumnInfo(OsSchemaInfo schemaInfo) {
      // 7 is the number of columns added below, and it has to change whenever a column is added or
      // removed.
      super(7, true);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("MessageModel");
      this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
      this.senderParticipantIdIndex = addColumnDetails("senderParticipantId", "senderParticipantId",
          objectSchemaInfo);
      this.sentIndex = addColumnDetails("sent", "sent", objectSchemaInfo);
      this.receivedIndex = addColumnDetails("received", "received", objectSchemaInfo);
      this.readIndex = addColumnDetails("read", "read", objectSchemaInfo);
      this.textIndex = addColumnDetails("text", "text", objectSchemaInfo);
      this.imageUrlIndex = addColumnDetails("imageUrl", "imageUrl", objectSchemaInfo);
    }

    /**
     * Copies every key from one column info to another; both arguments must be
     * MessageModelColumnInfo, or the casts throw ClassCastException.
     */
    @Override
    public final void copyColumnInfo(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final MessageModelColumnInfo src = (MessageModelColumnInfo) rawSrc;
      final MessageModelColumnInfo dst = (MessageModelColumnInfo) rawDst;
      dst.idIndex = src.idIndex;
      dst.senderParticipantIdIndex = src.senderParticipantIdIndex;
      dst.sentIndex = src.sentIndex;
      dst.receivedIndex = src.receivedIndex;
      dst.readIndex = src.readIndex;
      dst.textIndex = src.textIndex;
      dst.imageUrlIndex = src.imageUrlIndex;
    }
  }

  /**
   * Schema the proxy expects, built once when the class loads.
   */
  public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

  public MessageModelColumnInfo columnInfo;
  public ProxyState<ChatMessage> proxyState;

  static {
    // Seven persisted and zero computed properties, matching the additions below.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("MessageModel", 7, 0);
    // The last flag marks id as required, so it can't hold null; every other column is nullable,
    // which is why most getters test for null.
    builder.addPersistedProperty("id", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("senderParticipantId", RealmFieldType.INTEGER, false, false, false);
    builder.addPersistedProperty("sent", RealmFieldType.DATE, false, false, false);
    builder.addPersistedProperty("received", RealmFieldType.DATE, false, false, false);
    builder.addPersistedProperty("read", RealmFieldType.DATE, false, false, false);
    builder.addPersistedProperty("text", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("imageUrl", RealmFieldType.STRING, false, false, false);
    expectedObjectSchemaInfo = builder.build();
  }

  /**
   * proxyState has no initializer, so it must already have been set through injectObjectContext
   * when this body runs, or this call throws NullPointerException.
   */
  public MessageModelRealmProxy() {
    proxyState.setConstructionFinished();
  }

  @Override
  public void injectObjectContext() {
    // Returns early once state exists, so a repeated call never rebinds the proxy to another row;
    // the first call copies realm, row, column keys and flags from the current thread's context,
    // which the caller must fill beforehand.
    if (this.proxyState != null) {
      return;
    }
    final BaseRealm.RealmThreadContext context = BaseRealm.localContext.get();
    this.columnInfo = (MessageModelColumnInfo) context.columnInfo;
    ProxyState<ChatMessage> state = new ProxyState<ChatMessage>(this);
    this.proxyState = state;
    state.realm = context.realm;
    state.row = context.row;
    state.acceptDefaultValue = context.acceptDefaultValue;
    state.excludeFields = context.excludeFields;
  }

  @Override
  public long getId() {
    // Fails fast if the Realm is closed or used off its thread, before the row is touched.
    proxyState.realm.checkIfValid();
    return this.proxyState.row.getLong(this.columnInfo.idIndex);
  }

  @Override
  public Byte getSenderParticipantId() {
    proxyState.realm.checkIfValid();
    // getLong returns a primitive, so a null cell has to be tested first; a non-null value is
    // narrowed to byte and keeps only its low 8 bits, e.g. a stored 300 reads back as 44.
    return !this.proxyState.row.isNull(this.columnInfo.senderParticipantIdIndex)
        ? (byte) this.proxyState.row.getLong(this.columnInfo.senderParticipantIdIndex)
        : null;
  }

  @Override
  public Date getSent() {
    proxyState.realm.checkIfValid();
    // Dates are null-checked before reading because sent, received and read are all nullable
    // columns.
    return !this.proxyState.row.isNull(this.columnInfo.sentIndex)
        ? this.proxyState.row.getDate(this.columnInfo.sentIndex)
        : null;
  }

  @Override
  public Date getReceived() {
    proxyState.realm.checkIfValid();
    return !this.proxyState.row.isNull(this.columnInfo.receivedIndex)
        ? this.proxyState.row.getDate(this.columnInfo.receivedIndex)
        : null;
  }

  @Override
  public Date getRead() {
    proxyState.realm.checkIfValid();
    return !this.proxyState.row.isNull(this.columnInfo.readIndex)
        ? this.proxyState.row.getDate(this.columnInfo.readIndex)
        : null;
  }

  @Override
  public String getText() {
    proxyState.realm.checkIfValid();
    // Unlike the date getters, there is no isNull test here; the string is returned as the row
    // gives it.
    return this.proxyState.row.getString(this.columnInfo.textIndex);
  }

  @Override
  public String getImageUrl() {
    proxyState.realm.checkIfValid();
    return this.proxyState.row
        .getString(this.columnInfo.imageUrlIndex);
  }

  public static MessageModelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new MessageModelColumnInfo(schemaInfo);
  }

  /**
   * Returns a managed ChatMessage for object. An unfrozen proxy already in a Realm with the same
   * path is returned unchanged, and a copy made earlier through the same cache is reused.
   * Otherwise a new row is written with all seven fields and wrapped in a new proxy.
   */
  public static ChatMessage copyOrUpdate(Realm realm, MessageModelColumnInfo columnInfo,
      ChatMessage object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy cachedObject = (RealmObjectProxy) object;
      if (cachedObject.getProxyState().realm != null) {
        BaseRealm otherRealm = cachedObject.getProxyState().realm;
        // Managed objects are bound to their thread, so a source object from another thread's
        // Realm is refused with IllegalArgumentException.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same path means the object already lives in this database, so no copy is made.
        if (otherRealm.configuration.realmPath.equals(realm.configuration.realmPath)) {
          return object;
        }
      }
    }

    final BaseRealm.RealmThreadContext threadContext = BaseRealm.localContext.get();
    // cache maps each source object to its copy, so an object reached twice during one copy yields
    // one row rather than two.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (ChatMessage) cachedRealmObject;
    }

    RealmObjectProxy existingObject = cache.get(object);
    ChatMessage realmObject;
    if (existingObject != null) {
      realmObject = (ChatMessage) existingObject;
    } else {
      Table table = realm.schema.getTable(ChatMessage.class);
      OsObjectBuilder builder = new OsObjectBuilder(table, flags);
      builder.addInteger(columnInfo.idIndex, object.getId());
      // The sender comes back as a Byte that may be null, and it is passed as given to the
      // nullable integer column.
      builder.addInteger(columnInfo.senderParticipantIdIndex,
          object.getSenderParticipantId());
      builder.addDate(columnInfo.sentIndex, object.getSent());
      builder.addDate(columnInfo.receivedIndex, object.getReceived());
      builder.addDate(columnInfo.readIndex, object.getRead());
      builder.addString(columnInfo.textIndex, object.getText());
      builder.addString(columnInfo.imageUrlIndex, object.getImageUrl());
      // The row is inserted before the context is filled, since the context carries this row to
      // the new proxy.
      UncheckedRow row = builder.createNewObject();
      // The proxy constructor picks up this context through injectObjectContext()
      final BaseRealm.RealmThreadContext objectContext = BaseRealm.localContext.get();
      RealmSchema schema = realm.schema;
      // Makes sure the column keys are loaded before the ChatMessage column info for the proxy is
      // looked up.
      schema.ensureColumnIndices();
      ColumnInfo rowColumnInfo = schema.columnIndices.getColumnInfo(ChatMessage.class);
      List<String> excludeFields = Collections.emptyList();
      objectContext.realm = realm;
      objectContext.row = row;
      objectContext.columnInfo = rowColumnInfo;
      // Field values are already in the row, so no default values are accepted and no fields are
      // excluded.
      objectContext.acceptDefaultValue = false;
      objectContext.excludeFields = excludeFields;
      MessageModelRealmProxy proxyObject = new MessageModelRealmProxy();
      realmObject = proxyObject;
      // Clearing right after construction keeps this row from being picked up by the next proxy
      // built on this thread; the proxy has already copied what it needs.
      objectContext.clear();
      cache.put(object, proxyObject);
    }
    return realmObject;
  }

  @Override
  public String toString() {
    // On an invalid object every getter would throw, so it is reported without reading fields. A
    // valid one prints like MessageModel =
    // proxy[{id:3},{senderParticipantId:null},...,{imageUrl:null}].
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("MessageModel = proxy[").append("{id:");
    stringBuilder.append(getId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{senderParticipantId:");
    stringBuilder
        .append(getSenderParticipantId() != null ? getSenderParticipantId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{sent:");
    stringBuilder.append(getSent() != null ? getSent() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{received:");
    stringBuilder.append(getReceived() != null ? getReceived() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{read:");
    stringBuilder.append(getRead() != null ? getRead() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{text:");
    stringBuilder.append(getText() != null ? getText() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{imageUrl:");
    stringBuilder.append(getImageUrl() != null ? getImageUrl() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> getProxyState() {
    return proxyState;
  }

  @Override
  public int hashCode() {
    // Built from the Realm path, table name and object key, the same identity that equals
    // compares, so equal proxies hash alike and field values play no part.
    String realmName = proxyState.realm.configuration.realmPath;
    String tableName = proxyState.row.getTable().getName();
    long rowIndex = proxyState.row.getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit key into 32 bits by XOR of its two halves, e.g. key 0x100000002 gives 1 ^ 2
    // = 3.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o1) {
    if (this == o1) {
      return true;
    }
    if (o1 == null) {
      return false;
    }
    // Requires an exact class match, so a subclass or a plain ChatMessage never equals a proxy.
    if (MessageModelRealmProxy.class != o1.getClass()) {
      return false;
    }
    MessageModelRealmProxy obj = (MessageModelRealmProxy) o1;

    BaseRealm realm1 = proxyState.realm;
    BaseRealm realm2 = obj.proxyState.realm;
    String path1 = realm1.configuration.realmPath;
    String path2 = realm2.configuration.realmPath;
    if (path1 != null) {
      if (!path1.equals(path2)) {
        return false;
      }
    } else if (path2 != null) {
      return false;
    }

    // Same path is not enough: both realms must also be on the same thread and at the same version
    // for their rows to count as one object.
    if (realm1.getThreadId() != realm2.getThreadId()) {
      return false;
    }

    if (!realm1.sharedRealm.getVersionID().equals(realm2.sharedRealm.getVersionID())) {
      return false;
    }

    String tableName1 = proxyState.row.getTable().getName();
    String tableName2 = obj.proxyState.row.getTable().getName();
    if (tableName1 != null) {
      if (!tableName1.equals(tableName2)) {
        return false;
      }
    } else if (tableName2 != null) {
      return false;
    }

    // Within the same table, the row's object key decides.
    if (proxyState.row.getObjectKey() != obj.proxyState.row.getObjectKey()) {
      return false;
    }

    return true;
  }
}
