/*
 * Maps a Realm row of the "ProfileModel" table onto a MediaStub subclass: string columns firstName
 * and avatar, an integer column read as a byte for gender, and an integer age read back as a
 * nullable value. ProfileModelColumnInfo finds each column key by name. injectObjectContext copies
 * the realm, row and column info left in BaseRealm.localContext into the proxy, and each getter
 * validates the realm before reading the bound row. copyOrUpdate writes a plain object's values
 * into a native builder, creates the row, then fills and clears the thread context around
 * constructing the proxy, recording it in a per-source cache. equals compares realm path, frozen
 * state, version, table name and object key; hashCode uses path, table name and key.
 */
package i.a;

import app.model.session.MediaStub;
import io.realm.*;
import io.realm.internal.ColumnInfo;
import io.realm.internal.NativeContext;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmFieldType;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Property;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class ProfileModelRealmProxy extends MediaStub
    implements RealmObjectProxy, ProfileModelInterface {

  /**
   * One column key per persisted field, each resolved by name in the "ProfileModel" object schema;
   * the super call sizes it for four columns.
   */
  public static final class ProfileModelColumnInfo extends ColumnInfo {
    public long firstNameIndex;
    public long genderIndex;
    public long avatarIndex;
    public long ageIndex;

    public ProfileModelColumnInfo(OsSchemaInfo schemaInfo) {
      super(4, true);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ProfileModel");
      this.firstNameIndex = this.addColumnDetails("firstName", "firstName", objectSchemaInfo);
      this.genderIndex = this.addColumnDetails("gender", "gender", objectSchemaInfo);
      this.avatarIndex = this.addColumnDetails("avatar", "avatar", objectSchemaInfo);
      this.ageIndex = this.addColumnDetails("age", "age", objectSchemaInfo);
    }

    @Override
    public final void copyColumnInfo(ColumnInfo rawSrc, ColumnInfo rawDst) {
      ProfileModelColumnInfo src = (ProfileModelColumnInfo) rawSrc;
      ProfileModelColumnInfo dst = (ProfileModelColumnInfo) rawDst;
      dst.firstNameIndex = src.firstNameIndex;
      dst.genderIndex = src.genderIndex;
      dst.avatarIndex = src.avatarIndex;
      dst.ageIndex = src.ageIndex;
    }
  }

  /**
   * Null until injectObjectContext sets it, and every getter dereferences it.
   */
  public ProfileModelColumnInfo columnInfo;
  /**
   * Null until injectObjectContext runs, which uses that null as the sign that binding is still
   * needed.
   */
  public ProxyState<MediaStub> proxyState;
  public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  public ProfileModelRealmProxy() {
    // proxyState is still null when a constructor runs, so this call throws unless it is set first.
    proxyState.setConstructionFinished();
  }

  @Override
  public void injectObjectContext() {
    // Returns early once bound, so a second call never replaces the row or column info.
    if (proxyState != null) {
      return;
    }
    // Takes the column info, row and realm prepared for this proxy on the current thread
    final BaseRealm.RealmThreadContext context = BaseRealm.localContext.get();
    // The cast assumes the thread context holds ProfileModelColumnInfo, as copyOrUpdate arranges
    // before constructing a proxy.
    this.columnInfo = (ProfileModelColumnInfo) context.columnInfo;
    this.proxyState = new ProxyState<MediaStub>(this);
    proxyState.realm = context.realm;
    proxyState.row = context.row;
    proxyState.acceptDefaultValue = context.acceptDefaultValue;
    proxyState.excludeFields = context.excludeFields;
  }

  @Override
  public String getFirstName() {
    proxyState.realm.checkIfValid();
    return proxyState.row.getString(columnInfo.firstNameIndex);
  }

  @Override
  public byte getGender() {
    proxyState.realm.checkIfValid();
    // Gender is read as a long and the cast keeps only the low 8 bits, so a stored 200 reads back
    // as -56.
    return (byte)proxyState.row.getLong(columnInfo.genderIndex);
  }

  @Override
  public String getAvatar() {
    proxyState.realm.checkIfValid();
    return proxyState.row.getString(columnInfo.avatarIndex);
  }

  @Override
  public Integer getAge() {
    proxyState.realm.checkIfValid();
    // Age is tested for null first because getLong would yield a number; the cast then keeps the
    // low 32 bits of the stored long.
    if (proxyState.row.isNull(columnInfo.ageIndex)) {
      return null;
    }
    return (int) proxyState.row.getLong(columnInfo.ageIndex);
  }

  @Override
  public ProxyState<?> getProxyState() {
    // copyOrUpdate reads the realm of this state to decide whether a proxy already belongs to the
    // target realm.
    return proxyState;
  }

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // Four persisted properties and no computed ones, in the order firstName, gender, avatar, age.
    long[] persistedProperties = new long[4];
    long[] computedProperties = new long[0];
    persistedProperties[0] = Property.nativeCreatePersistedProperty("firstName", Property.convertFromRealmFieldType(RealmFieldType.STRING, false), false, false);
    // Gender is the only property whose convertFromRealmFieldType call passes true; the other
    // three pass false.
    persistedProperties[1] = Property.nativeCreatePersistedProperty("gender", Property.convertFromRealmFieldType(RealmFieldType.INTEGER, true), false, false);
    persistedProperties[2] = Property.nativeCreatePersistedProperty("avatar", Property.convertFromRealmFieldType(RealmFieldType.STRING, false), false, false);
    persistedProperties[3] = Property.nativeCreatePersistedProperty("age", Property.convertFromRealmFieldType(RealmFieldType.INTEGER, false), false, false);
    OsObjectSchemaInfo info = new OsObjectSchemaInfo("ProfileModel", null);
    OsObjectSchemaInfo.nativeAddProperties(info.nativePtr, persistedProperties, computedProperties);
    return info;
  }

  /**
   * Builds the column keys from the given schema by name.
   */
  public static ProfileModelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new ProfileModelColumnInfo(schemaInfo);
  }

  /**
   * Returns a proxy for object in realm. An unfrozen proxy whose realm has the same path comes
   * back unchanged, one from another thread is rejected, a source already in cache gets its
   * earlier proxy, and anything else becomes a new row.
   */
  public static MediaStub copyOrUpdate(Realm realm, ProfileModelColumnInfo columnInfo,
      MediaStub object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy objectProxy = (RealmObjectProxy) object;
      if (!RealmObject.isFrozen(object)
          && objectProxy.getProxyState().realm != null) {
        final BaseRealm otherRealm = objectProxy.getProxyState().realm;
        // Checked before the path test, so a proxy from the same file is still rejected when its
        // realm is on another thread.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
              " threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.configuration.realmPath.equals(realm.configuration.realmPath)) {
          return object;
        }
      }
    }
    final BaseRealm.RealmThreadContext threadContext = BaseRealm.localContext.get();
    // A source already copied through this cache yields its earlier proxy instead of a second row.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (MediaStub) cachedRealmObject;
    }
    MediaStub realmObject = null;
    cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      realmObject = (MediaStub) cachedRealmObject;
    } else {
      // Column keys used below come from columnInfo and must match the table registered for
      // MediaStub.class.
      Table table = realm.schema.getTable(MediaStub.class);
      OsSharedRealm sharedRealm = table.sharedRealm;
      long nativePtr = sharedRealm.getNativePtr();
      table.nativeGetColumnNames(table.nativePtr);
      long tablePtr = table.nativePtr;
      // The finally block below destroys this builder even when row creation throws.
      long builderPtr = OsObjectBuilder.nativeCreateBuilder();
      NativeContext context = sharedRealm.context;
      // the result is not used
      flags.contains(ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
      long column = columnInfo.firstNameIndex;
      java.lang.String value = object.getFirstName();
      if (value == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column);
      } else {
        OsObjectBuilder.nativeAddString(builderPtr, column, value);
      }
      long column1 = columnInfo.genderIndex;
      // getGender() returns a primitive byte, so this boxed value is never null and the null
      // branch never runs.
      java.lang.Byte value1 = object.getGender();
      if (value1 == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column1);
      } else {
        // The byte is unboxed and widened for nativeAddInteger, so a gender of -56 is stored as
        // -56.
        OsObjectBuilder.nativeAddInteger(builderPtr, column1, value1);
      }
      long column2 = columnInfo.avatarIndex;
      java.lang.String value2 = object.getAvatar();
      if (value2 == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column2);
      } else {
        OsObjectBuilder.nativeAddString(builderPtr, column2, value2);
      }
      long column3 = columnInfo.ageIndex;
      java.lang.Integer value3 = object.getAge();
      if (value3 == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column3);
      } else {
        // A non-null age is unboxed and widened; a null age was added as null just above.
        OsObjectBuilder.nativeAddInteger(builderPtr, column3, value3);
      }
      UncheckedRow row;
      try {
        // nativeCreateOrUpdate returns the new object's key, which UncheckedRow wraps with the
        // table and native context.
        row = new UncheckedRow(context, table, OsObjectBuilder.nativeCreateOrUpdate(nativePtr, tablePtr, builderPtr, false, false));
      } finally {
        OsObjectBuilder.nativeDestroyBuilder(builderPtr);
      }
      RealmSchema schema = realm.schema;
      schema.ensureColumnIndices();
      ColumnInfo target = schema.columnIndices.getColumnInfo(MediaStub.class);
      // Filled right before construction, because injectObjectContext takes its realm, row and
      // column info from this thread-local context.
      threadContext.realm = realm;
      threadContext.row = row;
      threadContext.columnInfo = target;
      threadContext.acceptDefaultValue = false;
      threadContext.excludeFields = Collections.emptyList();
      realmObject = new ProfileModelRealmProxy();
      // Clearing right away keeps the next proxy made on this thread from picking up this row.
      threadContext.clear();
      ((Map) cache).put(object, realmObject);
    }
    return realmObject;
  }

  @Override
  public String toString() {
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    // With firstName "x" and age 30 the result is ProfileModel =
    // proxy[{firstName:x},{gender:0},{avatar:null},{age:30}] when gender is 0 and avatar is null.
    StringBuilder stringBuilder = new StringBuilder("ProfileModel = proxy[");
    stringBuilder.append("{firstName:");
    stringBuilder.append(getFirstName() != null ? getFirstName() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{gender:");
    // Gender is a primitive, so it is appended directly with no null check.
    stringBuilder.append(getGender());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{avatar:");
    stringBuilder.append(getAvatar() != null ? getAvatar() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{age:");
    stringBuilder.append(getAge() != null ? getAge() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    // Combines realm path, table name and object key with the 17 and 31 scheme; a null path or
    // name adds 0.
    String realmName = proxyState.realm.configuration.realmPath;
    String tableName = proxyState.row.getTable().getName();
    long rowIndex = proxyState.row.getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // XORs the key's high and low 32-bit halves; for key 5 the term is 5.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    // Requires an exact class match, so a subclass or another proxy type is never equal.
    if (ProfileModelRealmProxy.class != o.getClass()) return false;
    ProfileModelRealmProxy aProfileModel = (ProfileModelRealmProxy)o;

    BaseRealm realm = proxyState.realm;
    BaseRealm otherRealm = aProfileModel.proxyState.realm;
    String path = realm.configuration.realmPath;
    String otherPath = otherRealm.configuration.realmPath;
    // Paths compare null-safely, so two null paths count as equal.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    // The two objects must also share the realm's isFrozen() value and version to be equal.
    if (realm.isFrozen() != otherRealm.isFrozen()) return false;
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

    String tableName = proxyState.row.getTable().getName();
    String otherTableName = aProfileModel.proxyState.row.getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
    // Passing every check above means both proxies point at the same row in the same realm state.
    if (proxyState.row.getObjectKey() != aProfileModel.proxyState.row.getObjectKey()) return false;

    return true;
  }
}
