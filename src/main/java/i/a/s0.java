package i.a;

import app.model.session.ProfileStub;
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
 * Realm proxy that backs a ProfileStub with a row of the "GeoModel" table, reading every field
 * straight from the row.
 */
public class s0 extends ProfileStub
    implements RealmObjectProxy, t0 {

  /**
   * Column keys for the five GeoModel fields, looked up by name in the schema so they follow the
   * table's real layout.
   */
  public static final class a extends ColumnInfo {
    public long e;
    public long f;
    public long g;
    public long h;
    public long i;

    public a(OsSchemaInfo schemaInfo) {
      // The count must match the number of columns looked up below.
      super(5, true);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("GeoModel");
      this.e = this.addColumnDetails("countryCode", "countryCode", objectSchemaInfo);
      this.f = this.addColumnDetails("city", "city", objectSchemaInfo);
      this.g = this.addColumnDetails("region", "region", objectSchemaInfo);
      this.h = this.addColumnDetails("latitude", "latitude", objectSchemaInfo);
      this.i = this.addColumnDetails("longitude", "longitude", objectSchemaInfo);
    }

    @Override
    public final void copyColumnInfo(ColumnInfo rawSrc, ColumnInfo rawDst) {
      a src = (a) rawSrc;
      a dst = (a) rawDst;
      dst.e = src.e;
      dst.f = src.f;
      dst.g = src.g;
      dst.h = src.h;
      dst.i = src.i;
    }
  }

  public a a_5;
  public ProxyState<ProfileStub> b;
  /**
   * The schema this proxy expects: three optional strings and two optional doubles.
   */
  public static final OsObjectSchemaInfo c = createExpectedObjectSchemaInfo();

  public s0() {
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
    this.b = new ProxyState<ProfileStub>(this);
    b.realm = context.realm;
    b.row = context.row;
    b.acceptDefaultValue = context.acceptDefaultValue;
    b.excludeFields = context.excludeFields;
  }

  @SuppressWarnings("cast")
  @Override
  public String c() {
    // Checks the realm state before every read, so no getter touches the row without that check.
    b.realm.checkIfValid();
    return (java.lang.String) b.row.getString(a_5.e);
  }

  @SuppressWarnings("cast")
  @Override
  public String j() {
    b.realm.checkIfValid();
    return (java.lang.String) b.row.getString(a_5.f);
  }

  @SuppressWarnings("cast")
  @Override
  public String t() {
    b.realm.checkIfValid();
    return (java.lang.String) b.row.getString(a_5.g);
  }

  @SuppressWarnings("cast")
  @Override
  public Double g() {
    b.realm.checkIfValid();
    // Latitude is optional, so an empty column gives null and not 0.0.
    if (b.row.isNull(a_5.h)) {
      return null;
    }
    return (double) b.row.getDouble(a_5.h);
  }

  @SuppressWarnings("cast")
  @Override
  public Double z() {
    b.realm.checkIfValid();
    if (b.row.isNull(a_5.i)) {
      return null;
    }
    return (double) b.row.getDouble(a_5.i);
  }

  @Override
  public ProxyState<?> getProxyState() {
    return b;
  }

  /**
   * Order in the array sets column order only; reads go through the keys found by name in a.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // Must match the number of properties set below, or a slot is left at zero.
    long[] persistedProperties = new long[5];
    long[] computedProperties = new long[0];
    persistedProperties[0] = Property.nativeCreatePersistedProperty("countryCode", Property.convertFromRealmFieldType(RealmFieldType.STRING, false), false, false);
    persistedProperties[1] = Property.nativeCreatePersistedProperty("city", Property.convertFromRealmFieldType(RealmFieldType.STRING, false), false, false);
    persistedProperties[2] = Property.nativeCreatePersistedProperty("region", Property.convertFromRealmFieldType(RealmFieldType.STRING, false), false, false);
    persistedProperties[3] = Property.nativeCreatePersistedProperty("latitude", Property.convertFromRealmFieldType(RealmFieldType.DOUBLE, false), false, false);
    persistedProperties[4] = Property.nativeCreatePersistedProperty("longitude", Property.convertFromRealmFieldType(RealmFieldType.DOUBLE, false), false, false);
    OsObjectSchemaInfo info = new OsObjectSchemaInfo("GeoModel", null);
    OsObjectSchemaInfo.nativeAddProperties(info.nativePtr, persistedProperties, computedProperties);
    return info;
  }

  public static a J(OsSchemaInfo schemaInfo) {
    return new a(schemaInfo);
  }

  /**
   * Copies an unmanaged or foreign object into realm and returns the proxy bound to the new row; a
   * second copy of the same object inside one call comes from cache.
   */
  public static ProfileStub I(Realm realm, a columnInfo,
      ProfileStub object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy objectProxy = (RealmObjectProxy) object;
      // Objects already managed by another realm on this thread are returned unchanged when the
      // realm paths match.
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
      return (ProfileStub) cachedRealmObject;
    }
    ProfileStub realmObject = null;
    // This second lookup is the same as the one above and always misses here.
    cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      realmObject = (ProfileStub) cachedRealmObject;
    } else {
      Table table = realm.schema.getTable(ProfileStub.class);
      OsSharedRealm sharedRealm = table.sharedRealm;
      long nativePtr = sharedRealm.getNativePtr();
      table.nativeGetColumnNames(table.nativePtr);
      long pkColumnKey = table.nativePtr;
      long builderPtr = OsObjectBuilder.nativeCreateBuilder();
      NativeContext pair = sharedRealm.context;
      // the result is not used
      flags.contains(ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
      long column = columnInfo.e;
      java.lang.String value = object.c();
      // A null value is written as a null cell, allowed since every GeoModel column is optional.
      if (value == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column);
      } else {
        OsObjectBuilder.nativeAddString(builderPtr, column, value);
      }
      long column1 = columnInfo.f;
      java.lang.String value1 = object.j();
      if (value1 == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column1);
      } else {
        OsObjectBuilder.nativeAddString(builderPtr, column1, value1);
      }
      long column2 = columnInfo.g;
      java.lang.String value2 = object.t();
      if (value2 == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column2);
      } else {
        OsObjectBuilder.nativeAddString(builderPtr, column2, value2);
      }
      long column3 = columnInfo.h;
      java.lang.Double value3 = object.g();
      if (value3 == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column3);
      } else {
        OsObjectBuilder.nativeAddDouble(builderPtr, column3, value3);
      }
      long column4 = columnInfo.i;
      java.lang.Double value4 = object.z();
      if (value4 == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column4);
      } else {
        OsObjectBuilder.nativeAddDouble(builderPtr, column4, value4);
      }
      UncheckedRow row;
      try {
        // Inserts with the builder's values; the finally frees the native builder even when the
        // insert throws.
        row = new UncheckedRow(pair, table, OsObjectBuilder.nativeCreateOrUpdate(nativePtr, pkColumnKey, builderPtr, false, false));
      } finally {
        OsObjectBuilder.nativeDestroyBuilder(builderPtr);
      }
      RealmSchema schema = realm.schema;
      schema.ensureColumnIndices();
      ColumnInfo target = schema.columnIndices.getColumnInfo(ProfileStub.class);
      // The constructor gets its realm, row and column info through this thread context.
      threadContext.realm = realm;
      threadContext.row = row;
      threadContext.columnInfo = target;
      threadContext.acceptDefaultValue = false;
      threadContext.excludeFields = Collections.emptyList();
      realmObject = new s0();
      // Clears the thread context after the proxy is built so the next proxy does not reuse this
      // row.
      threadContext.clear();
      ((Map) cache).put(object, realmObject);
    }
    return realmObject;
  }

  @Override
  public String toString() {
    // A deleted or closed row cannot be read, so the getters below are not called.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("GeoModel = proxy[");
    stringBuilder.append("{countryCode:");
    stringBuilder.append(c() != null ? c() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{city:");
    stringBuilder.append(j() != null ? j() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{region:");
    stringBuilder.append(t() != null ? t() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{latitude:");
    stringBuilder.append(g() != null ? g() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{longitude:");
    stringBuilder.append(z() != null ? z() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    // Built from realm path, table name and object key, the same parts equals compares.
    String realmName = b.realm.configuration.realmPath;
    String tableName = b.row.getTable().getName();
    long rowIndex = b.row.getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit key into an int, e.g. key 1 gives 1 and key 2^32 also gives 1.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (s0.class != o.getClass()) return false;
    s0 aGeoModel = (s0)o;

    BaseRealm realm = b.realm;
    BaseRealm otherRealm = aGeoModel.b.realm;
    String path = realm.configuration.realmPath;
    String otherPath = otherRealm.configuration.realmPath;
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    // The two objects must also share the realm's j() value and version, so the same row read at
    // two versions is not equal.
    if (realm.isFrozen() != otherRealm.isFrozen()) return false;
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

    String tableName = b.row.getTable().getName();
    String otherTableName = aGeoModel.b.row.getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
    if (b.row.getObjectKey() != aGeoModel.b.row.getObjectKey()) return false;

    return true;
  }
}
