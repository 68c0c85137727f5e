// Part of the small in-memory replacement for Realm (stubs/io/realm): a row of a Table by its key.
package io.realm.internal;

import java.util.Date;
import java.util.List;

public class UncheckedRow implements Row {
    private final Table table;
    private final long key;

    /**
     * The context argument is ignored, and the long is the row's key in the in-memory Table, where
     * Realm's constructor takes a native row pointer.
     */
    public UncheckedRow(NativeContext context, Table table, long key) {
        this.table = table;
        this.key = key;
    }

    public long getLong(long col) { return ((Number) table.get(key, col)).longValue(); }
    public boolean getBoolean(long col) { return (Boolean) table.get(key, col); }
    public double getDouble(long col) { return ((Number) table.get(key, col)).doubleValue(); }
    public String getString(long col) { return (String) table.get(key, col); }
    public Date getDate(long col) { return (Date) table.get(key, col); }
    public boolean isNull(long col) { return table.get(key, col) == null; }

    @SuppressWarnings("unchecked")
    public OsList getModelList(long col) {
        return new OsList(table, table.linkTarget(col), (List<Long>) table.get(key, col));
    }

    public void setLong(long col, long value) { table.set(col, key, value); }
    public void setBoolean(long col, boolean value) { table.set(col, key, value); }
    public void setString(long col, String value) { table.set(col, key, value); }
    public void setDate(long col, Date value) { table.set(col, key, value); }
    public void setNull(long col) { table.set(col, key, null); }
    public Table getTable() { return table; }
    public long getObjectKey() { return key; }
    public boolean isValid() { return table.has(key); }
}
