/*
 * Maps a Realm row of the "GeoModel" table onto a ProfileStub subclass with three string columns
 * and two double columns read back as nullable values. GeoModelColumnInfo finds each column key by
 * name in the schema. injectObjectContext copies the realm, row and column info left in
 * BaseRealm.localContext into the proxy, and each getter validates the realm before reading the
 * bound row through those keys. copyOrUpdate writes a plain object's values into a native builder,
 * creates the row, then fills and clears the thread context around constructing the proxy,
 * recording it in a per-source cache. equals compares realm path, frozen state, version, table
 * name and object key; hashCode uses path, table name and key.
 */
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

public class GeoModelRealmProxy extends ProfileStub
    implements RealmObjectProxy, GeoModelInterface {

  /**
   * Holds one column key per persisted field, each resolved by column name in the "GeoModel"
   * object schema; the super call sizes it for five columns.
   */
  public static final class GeoModelColumnInfo extends ColumnInfo {
    public long countryCodeIndex;
    public long cityIndex;
    public long regionIndex;
    public long latitudeIndex;
    public long longitudeIndex;

    public GeoModelColumnInfo(OsSchemaInfo schemaInfo) {
      super(5, true);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("GeoModel");
      this.countryCodeIndex = this.addColumnDetails("countryCode", "countryCode", objectSchemaInfo);
      this.cityIndex = this.addColumnDetails("city", "city", objectSchemaInfo);
      this.regionIndex = this.addColumnDetails("region", "region", objectSchemaInfo);
      this.latitudeIndex = this.addColumnDetails("latitude", "latitude", objectSchemaInfo);
      this.longitudeIndex = this.addColumnDetails("longitude", "longitude", objectSchemaInfo);
    }

    @Override
    public final void copyColumnInfo(ColumnInfo rawSrc, ColumnInfo rawDst) {
      GeoModelColumnInfo src = (GeoModelColumnInfo) rawSrc;
      GeoModelColumnInfo dst = (GeoModelColumnInfo) rawDst;
      dst.countryCodeIndex = src.countryCodeIndex;
      dst.cityIndex = src.cityIndex;
      dst.regionIndex = src.regionIndex;
      dst.latitudeIndex = src.latitudeIndex;
      dst.longitudeIndex = src.longitudeIndex;
    }
  }

  /**
   * Null until injectObjectContext sets it, and every getter dereferences it.
   */
  public GeoModelColumnInfo columnInfo;
  /**
   * Null until injectObjectContext runs; injectObjectContext treats that null as the sign that the
   * proxy still needs its realm and row.
   */
  public ProxyState<ProfileStub> proxyState;
  /**
   * Built once, when the class is initialised, from createExpectedObjectSchemaInfo.
   */
  public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  public GeoModelRealmProxy() {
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
    // The cast assumes the thread context holds GeoModelColumnInfo; copyOrUpdate fills the context
    // just before it constructs a proxy.
    this.columnInfo = (GeoModelColumnInfo) context.columnInfo;
    this.proxyState = new ProxyState<ProfileStub>(this);
    proxyState.realm = context.realm;
    proxyState.row = context.row;
    proxyState.acceptDefaultValue = context.acceptDefaultValue;
    proxyState.excludeFields = context.excludeFields;
  }

  @Override
  public String getCountryCode() {
    // Validates the realm before each row read; the string returned may be null.
    proxyState.realm.checkIfValid();
    return proxyState.row.getString(columnInfo.countryCodeIndex);
  }

  @Override
  public String getCity() {
    proxyState.realm.checkIfValid();
    return proxyState.row.getString(columnInfo.cityIndex);
  }

  @Override
  public String getRegion() {
    proxyState.realm.checkIfValid();
    return proxyState.row.getString(columnInfo.regionIndex);
  }

  @Override
  public Double getLatitude() {
    proxyState.realm.checkIfValid();
    // getDouble returns a primitive, so the null test comes first to let a missing value come back
    // as null rather than as a number.
    if (proxyState.row.isNull(columnInfo.latitudeIndex)) {
      return null;
    }
    return proxyState.row.getDouble(columnInfo.latitudeIndex);
  }

  @Override
  public Double getLongitude() {
    proxyState.realm.checkIfValid();
    // Same null-first order as getLatitude, for the longitude column.
    if (proxyState.row.isNull(columnInfo.longitudeIndex)) {
      return null;
    }
    return proxyState.row.getDouble(columnInfo.longitudeIndex);
  }

  @Override
  public ProxyState<?> getProxyState() {
    // copyOrUpdate reads the realm of this state to decide whether a proxy already belongs to the
    // target realm.
    return proxyState;
  }

  /**
   * Order in the array sets column order only; reads go through the keys found by name.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // Five persisted properties and no computed ones; each slot holds the native property value
    // that nativeAddProperties receives.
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

  /**
   * Builds the column keys from the given schema by name.
   */
  public static GeoModelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new GeoModelColumnInfo(schemaInfo);
  }

  /**
   * Returns a proxy for object in realm. An unfrozen proxy whose realm has the same path is
   * returned as is, a proxy from a realm on another thread is rejected, a source already in cache
   * gets its earlier proxy, and anything else is written as a new row.
   */
  public static ProfileStub copyOrUpdate(Realm realm, GeoModelColumnInfo columnInfo,
      ProfileStub object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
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
        // Same file and same thread, so the object is returned unchanged and no row is written.
        if (otherRealm.configuration.realmPath.equals(realm.configuration.realmPath)) {
          return object;
        }
      }
    }
    final BaseRealm.RealmThreadContext threadContext = BaseRealm.localContext.get();
    // The cache maps each source object to its proxy, so a source already copied through this
    // cache yields its earlier proxy instead of a second row.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (ProfileStub) cachedRealmObject;
    }
    ProfileStub realmObject = null;
    cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      realmObject = (ProfileStub) cachedRealmObject;
    } else {
      // Takes the table registered for ProfileStub.class in this realm's schema; the column keys
      // used below come from columnInfo and must match that table.
      Table table = realm.schema.getTable(ProfileStub.class);
      OsSharedRealm sharedRealm = table.sharedRealm;
      long nativePtr = sharedRealm.getNativePtr();
      table.nativeGetColumnNames(table.nativePtr);
      long tablePtr = table.nativePtr;
      // The native builder collects one value per column; the finally block below destroys it even
      // when row creation throws.
      long builderPtr = OsObjectBuilder.nativeCreateBuilder();
      NativeContext context = sharedRealm.context;
      // the result is not used
      flags.contains(ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
      long column = columnInfo.countryCodeIndex;
      java.lang.String value = object.getCountryCode();
      // A null field is added as an explicit null rather than skipped, so each column gets a value
      // in the builder.
      if (value == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column);
      } else {
        OsObjectBuilder.nativeAddString(builderPtr, column, value);
      }
      long column1 = columnInfo.cityIndex;
      java.lang.String value1 = object.getCity();
      if (value1 == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column1);
      } else {
        OsObjectBuilder.nativeAddString(builderPtr, column1, value1);
      }
      long column2 = columnInfo.regionIndex;
      java.lang.String value2 = object.getRegion();
      if (value2 == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column2);
      } else {
        OsObjectBuilder.nativeAddString(builderPtr, column2, value2);
      }
      long column3 = columnInfo.latitudeIndex;
      // Boxed Double: null goes in as null, otherwise it is unboxed into nativeAddDouble.
      java.lang.Double value3 = object.getLatitude();
      if (value3 == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column3);
      } else {
        OsObjectBuilder.nativeAddDouble(builderPtr, column3, value3);
      }
      long column4 = columnInfo.longitudeIndex;
      java.lang.Double value4 = object.getLongitude();
      if (value4 == null) {
        OsObjectBuilder.nativeAddNull(builderPtr, column4);
      } else {
        OsObjectBuilder.nativeAddDouble(builderPtr, column4, value4);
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
      // Makes sure the schema's column indices exist before the column info for ProfileStub.class
      // is fetched from them.
      schema.ensureColumnIndices();
      ColumnInfo target = schema.columnIndices.getColumnInfo(ProfileStub.class);
      // The thread context is filled right before the proxy is constructed, since
      // injectObjectContext takes its realm, row and column info from this same thread-local
      // context.
      threadContext.realm = realm;
      threadContext.row = row;
      threadContext.columnInfo = target;
      threadContext.acceptDefaultValue = false;
      threadContext.excludeFields = Collections.emptyList();
      realmObject = new GeoModelRealmProxy();
      // Clearing right away keeps the next proxy made on this thread from picking up this row.
      threadContext.clear();
      ((Map) cache).put(object, realmObject);
    }
    return realmObject;
  }

  @Override
  public String toString() {
    // Returns fixed text instead of reading any field when the object is not valid.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    // With only latitude set to 1.5 the result is GeoModel =
    // proxy[{countryCode:null},{city:null},{region:null},{latitude:1.5},{longitude:null}].
    StringBuilder stringBuilder = new StringBuilder("GeoModel = proxy[");
    stringBuilder.append("{countryCode:");
    stringBuilder.append(getCountryCode() != null ? getCountryCode() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{city:");
    stringBuilder.append(getCity() != null ? getCity() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{region:");
    stringBuilder.append(getRegion() != null ? getRegion() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{latitude:");
    stringBuilder.append(getLatitude() != null ? getLatitude() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{longitude:");
    stringBuilder.append(getLongitude() != null ? getLongitude() : "null");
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
    // Folds the 64-bit key into an int by XORing its high and low halves; for key 5 the high half
    // is 0, so the term is 5.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    // Requires an exact class match, so a subclass or another proxy type is never equal.
    if (GeoModelRealmProxy.class != o.getClass()) return false;
    GeoModelRealmProxy aGeoModel = (GeoModelRealmProxy)o;

    BaseRealm realm = proxyState.realm;
    BaseRealm otherRealm = aGeoModel.proxyState.realm;
    String path = realm.configuration.realmPath;
    String otherPath = otherRealm.configuration.realmPath;
    // Paths compare null-safely, so two null paths count as equal.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    // The two objects must also share the realm's isFrozen() value and version, so the same row read at
    // two versions is not equal.
    if (realm.isFrozen() != otherRealm.isFrozen()) return false;
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

    String tableName = proxyState.row.getTable().getName();
    String otherTableName = aGeoModel.proxyState.row.getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
    // Passing every check above means both proxies point at the same row in the same realm state.
    if (proxyState.row.getObjectKey() != aGeoModel.proxyState.row.getObjectKey()) return false;

    return true;
  }
}
