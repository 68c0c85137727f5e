// Part of the small in-memory replacement for Realm (stubs/io/realm): one stored object.
package io.realm.internal;

import java.util.Date;

public interface Row {
    long getLong(long columnKey);
    boolean getBoolean(long columnKey);
    double getDouble(long columnKey);
    String getString(long columnKey);
    Date getDate(long columnKey);
    boolean isNull(long columnKey);
    OsList getModelList(long columnKey);
    void setLong(long columnKey, long value);
    void setBoolean(long columnKey, boolean value);
    void setString(long columnKey, String value);
    void setDate(long columnKey, Date value);
    void setNull(long columnKey);
    Table getTable();
    long getObjectKey();
    boolean isValid();
}
