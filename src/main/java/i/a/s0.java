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
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("GeoModel");
      this.e = this.a("countryCode", "countryCode", objectSchemaInfo);
      this.f = this.a("city", "city", objectSchemaInfo);
      this.g = this.a("region", "region", objectSchemaInfo);
      this.h = this.a("latitude", "latitude", objectSchemaInfo);
      this.i = this.a("longitude", "longitude", objectSchemaInfo);
    }

    @Override
    public final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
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
    b.b();
  }

  @Override
  public void o() {
    // Runs at most once; later calls keep the first binding.
    if (b != null) {
      return;
    }
    // Takes the column info, row and realm prepared for this proxy on the current thread
    final BaseRealm.RealmThreadContext context = (BaseRealm.RealmThreadContext) BaseRealm.localContext.get();
    this.a_5 = (a) context.c;
    this.b = new ProxyState<ProfileStub>(this);
    b.c = context.a;
    b.b = context.b;
    b.d = context.d;
    b.e = context.e;
  }

  @SuppressWarnings("cast")
  @Override
  public String c() {
    // Checks the realm state before every read, so no getter touches the row without that check.
    b.c.d();
    return (java.lang.String) b.b.getString(a_5.e);
  }

  @SuppressWarnings("cast")
  @Override
  public String j() {
    b.c.d();
    return (java.lang.String) b.b.getString(a_5.f);
  }

  @SuppressWarnings("cast")
  @Override
  public String t() {
    b.c.d();
    return (java.lang.String) b.b.getString(a_5.g);
  }

  @SuppressWarnings("cast")
  @Override
  public Double g() {
    b.c.d();
    // Latitude is optional, so an empty column gives null and not 0.0.
    if (b.b.isNull(a_5.h)) {
      return null;
    }
    return (double) b.b.getDouble(a_5.h);
  }

  @SuppressWarnings("cast")
  @Override
  public Double z() {
    b.c.d();
    if (b.b.isNull(a_5.i)) {
      return null;
    }
    return (double) b.b.getDouble(a_5.i);
  }

  @Override
  public ProxyState<?> y() {
    return b;
  }

  /**
   * Order in the array sets column order only; reads go through the keys found by name in a.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // Must match the number of properties set below, or a slot is left at zero.
    long[] persistedProperties = new long[5];
    long[] computedProperties = new long[0];
    persistedProperties[0] = Property.nativeCreatePersistedProperty("countryCode", Property.a(RealmFieldType.STRING, false), false, false);
    persistedProperties[1] = Property.nativeCreatePersistedProperty("city", Property.a(RealmFieldType.STRING, false), false, false);
    persistedProperties[2] = Property.nativeCreatePersistedProperty("region", Property.a(RealmFieldType.STRING, false), false, false);
    persistedProperties[3] = Property.nativeCreatePersistedProperty("latitude", Property.a(RealmFieldType.DOUBLE, false), false, false);
    persistedProperties[4] = Property.nativeCreatePersistedProperty("longitude", Property.a(RealmFieldType.DOUBLE, false), false, false);
    OsObjectSchemaInfo info = new OsObjectSchemaInfo("GeoModel", null);
    OsObjectSchemaInfo.nativeAddProperties(info.a, persistedProperties, computedProperties);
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
          && objectProxy.y().c != null) {
        final BaseRealm otherRealm = objectProxy.y().c;
        // Managed objects are bound to their thread, so a realm from another thread is refused.
        if (otherRealm.b != realm.b) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
              " threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.c.c.equals(realm.c.c)) {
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
      Table table = realm.k.c(ProfileStub.class);
      OsSharedRealm sharedRealm = table.c;
      long nativePtr = sharedRealm.getNativePtr();
      table.nativeGetColumnNames(table.a_5);
      long pkColumnKey = table.a_5;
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
      RealmSchema schema = realm.k;
      schema.a();
      ColumnInfo target = schema.f.a(ProfileStub.class);
      // The constructor gets its realm, row and column info through this thread context.
      threadContext.a = realm;
      threadContext.b = row;
      threadContext.c = target;
      threadContext.d = false;
      threadContext.e = Collections.emptyList();
      realmObject = new s0();
      // Clears the thread context after the proxy is built so the next proxy does not reuse this
      // row.
      threadContext.a();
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
    String realmName = b.c.c.c;
    String tableName = b.b.getTable().f();
    long rowIndex = b.b.getObjectKey();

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

    BaseRealm realm = b.c;
    BaseRealm otherRealm = aGeoModel.b.c;
    String path = realm.c.c;
    String otherPath = otherRealm.c.c;
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    // The two objects must also share the realm's j() value and version, so the same row read at
    // two versions is not equal.
    if (realm.j() != otherRealm.j()) return false;
    if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) return false;

    String tableName = b.b.getTable().f();
    String otherTableName = aGeoModel.b.b.getTable().f();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
    if (b.b.getObjectKey() != aGeoModel.b.b.getObjectKey()) return false;

    return true;
  }
}
