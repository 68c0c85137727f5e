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

/**
 * Realm proxy that backs a MediaStub with a row of the "ProfileModel" table.
 */
public class u0 extends MediaStub
    implements RealmObjectProxy, v0 {

  /**
   * Column keys for the four ProfileModel fields, looked up by name in the schema.
   */
  public static final class a extends ColumnInfo {
    public long e;
    public long f;
    public long g;
    public long h;

    public a(OsSchemaInfo schemaInfo) {
      // The count must match the four columns looked up below.
      super(4, true);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ProfileModel");
      this.e = this.addColumnDetails("firstName", "firstName", objectSchemaInfo);
      this.f = this.addColumnDetails("gender", "gender", objectSchemaInfo);
      this.g = this.addColumnDetails("avatar", "avatar", objectSchemaInfo);
      this.h = this.addColumnDetails("age", "age", objectSchemaInfo);
    }

    @Override
    public final void copyColumnInfo(ColumnInfo rawSrc, ColumnInfo rawDst) {
      a src = (a) rawSrc;
      a dst = (a) rawDst;
      dst.e = src.e;
      dst.f = src.f;
      dst.g = src.g;
      dst.h = src.h;
    }
  }

  public a a_5;
  public ProxyState<MediaStub> b;
  /**
   * Expected schema: firstName and avatar are optional strings, gender is a required integer, age
   * an optional integer.
   */
  public static final OsObjectSchemaInfo c = createExpectedObjectSchemaInfo();

  public u0() {
    // b is still null when a constructor runs, so this call throws unless b is set first.
    b.setConstructionFinished();
  }

  @Override
  public void injectObjectContext() {
    // Runs at most once; later calls keep the first binding.
    if (b != null) {
      return;
    }
    // Takes the column info, row and realm prepared for this proxy on the current thread
    final BaseRealm.RealmThreadContext context = (BaseRealm.RealmThreadContext) BaseRealm.localContext.get();
    this.a_5 = (a) context.columnInfo;
    this.b = new ProxyState<MediaStub>(this);
    b.realm = context.realm;
    b.row = context.row;
    b.acceptDefaultValue = context.acceptDefaultValue;
    b.excludeFields = context.excludeFields;
  }

  @SuppressWarnings("cast")
  @Override
  public String D() {
    b.realm.checkIfValid();
    return (java.lang.String) b.row.getString(a_5.e);
  }

  @Override
  public byte B() {
    b.realm.checkIfValid();
    // The stored long is cut to a byte, so values outside -128..127 wrap, e.g. 200 reads as -56.
    return (byte)b.row.getLong(a_5.f);
  }

  @SuppressWarnings("cast")
  @Override
  public String w() {
    b.realm.checkIfValid();
    return (java.lang.String) b.row.getString(a_5.g);
  }

  @Override
  public Integer r() {
    b.realm.checkIfValid();
    // Age is optional, so an empty column gives null and not 0.
    if (b.row.isNull(a_5.h)) {
      return null;
    }
    // The stored long is cut to int, keeping only its low 32 bits.
    return (int) b.row.getLong(a_5.h);
  }

  @Override
  public ProxyState<?> getProxyState() {
    return b;
  }

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    long[] persistedProperties = new long[4];
    long[] computedProperties = new long[0];
    persistedProperties[0] = Property.nativeCreatePersistedProperty("firstName", Property.convertFromRealmFieldType(RealmFieldType.STRING, false), false, false);
    // The true flag makes gender required; a null cannot be stored in it.
    persistedProperties[1] = Property.nativeCreatePersistedProperty("gender", Property.convertFromRealmFieldType(RealmFieldType.INTEGER, true), false, false);
    persistedProperties[2] = Property.nativeCreatePersistedProperty("avatar", Property.convertFromRealmFieldType(RealmFieldType.STRING, false), false, false);
    persistedProperties[3] = Property.nativeCreatePersistedProperty("age", Property.convertFromRealmFieldType(RealmFieldType.INTEGER, false), false, false);
    OsObjectSchemaInfo info = new OsObjectSchemaInfo("ProfileModel", null);
    OsObjectSchemaInfo.nativeAddProperties(info.nativePtr, persistedProperties, computedProperties);
    return info;
  }

  public static a J(OsSchemaInfo schemaInfo) {
    return new a(schemaInfo);
  }

  /**
   * Copies a MediaStub into realm the same way as the GeoModel copy and returns the bound proxy.
   */
  public static MediaStub I(Realm realm, a columnInfo,
      MediaStub object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy objectProxy = (RealmObjectProxy) object;
      if (!RealmObject.isFrozen(object)
          && objectProxy.getProxyState().realm != null) {
        final BaseRealm otherRealm = objectProxy.getProxyState().realm;
        // Managed objects are bound to their thread, so a realm from another thread is refused.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
              " threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.configuration.realmPath.equals(realm.configuration.realmPath)) {
          return object;
        }
      }
    }
    final BaseRealm.RealmThreadContext threadContext = (BaseRealm.RealmThreadContext) BaseRealm.localContext.get();
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (MediaStub) cachedRealmObject;
    }
    MediaStub realmObject = null;
    cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      realmObject = (MediaStub) cachedRealmObject;
    } else {
      Table table = realm.schema.getTable(MediaStub.class);
      OsSharedRealm sharedRealm = table.sharedRealm;
      long nativePtr = sharedRealm.getNativePtr();
      table.nativeGetColumnNames(table.nativePtr);
      long pkColumnKey = table.nativePtr;
      long builderPtr = OsObjectBuilder.nativeCreateBuilder();
      NativeContext pair = sharedRealm.context;
      // the result is not used
      flags.contains(ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
      long column = columnInfo.e;
      java.lang.String value = object.D();
      if (value == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column);
      } else {
        OsObjectBuilder.nativeAddString(builderPtr, column, value);
      }
      long column1 = columnInfo.f;
      // B() returns a primitive byte, so this boxed value is never null and the null branch never
      // runs.
      java.lang.Byte value1 = object.B();
      if (value1 == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column1);
      } else {
        OsObjectBuilder.nativeAddInteger(builderPtr, column1, value1);
      }
      long column2 = columnInfo.g;
      java.lang.String value2 = object.w();
      if (value2 == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column2);
      } else {
        OsObjectBuilder.nativeAddString(builderPtr, column2, value2);
      }
      long column3 = columnInfo.h;
      java.lang.Integer value3 = object.r();
      if (value3 == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column3);
      } else {
        OsObjectBuilder.nativeAddInteger(builderPtr, column3, value3);
      }
      UncheckedRow row;
      try {
        // The finally frees the native builder even when the insert throws.
        row = new UncheckedRow(pair, table, OsObjectBuilder.nativeCreateOrUpdate(nativePtr, pkColumnKey, builderPtr, false, false));
      } finally {
        OsObjectBuilder.nativeDestroyBuilder(builderPtr);
      }
      RealmSchema schema = realm.schema;
      schema.ensureColumnIndices();
      ColumnInfo target = schema.columnIndices.getColumnInfo(MediaStub.class);
      // The constructor gets its realm, row and column info through this thread context.
      threadContext.realm = realm;
      threadContext.row = row;
      threadContext.columnInfo = target;
      threadContext.acceptDefaultValue = false;
      threadContext.excludeFields = Collections.emptyList();
      realmObject = new u0();
      // Clears the thread context after the proxy is built.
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
    StringBuilder stringBuilder = new StringBuilder("ProfileModel = proxy[");
    stringBuilder.append("{firstName:");
    stringBuilder.append(D() != null ? D() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{gender:");
    // Gender is a primitive, so it prints without a null check.
    stringBuilder.append(B());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{avatar:");
    stringBuilder.append(w() != null ? w() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{age:");
    stringBuilder.append(r() != null ? r() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    String realmName = b.realm.configuration.realmPath;
    String tableName = b.row.getTable().getName();
    long rowIndex = b.row.getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit key into an int the same way as the GeoModel hash.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (u0.class != o.getClass()) return false;
    u0 aProfileModel = (u0)o;

    BaseRealm realm = b.realm;
    BaseRealm otherRealm = aProfileModel.b.realm;
    String path = realm.configuration.realmPath;
    String otherPath = otherRealm.configuration.realmPath;
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    // The two objects must also share the realm's j() value and version to be equal.
    if (realm.isFrozen() != otherRealm.isFrozen()) return false;
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

    String tableName = b.row.getTable().getName();
    String otherTableName = aProfileModel.b.row.getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
    if (b.row.getObjectKey() != aProfileModel.b.row.getObjectKey()) return false;

    return true;
  }
}
