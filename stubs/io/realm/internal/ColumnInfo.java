// Part of the small in-memory replacement for Realm (stubs/io/realm): the column keys of a model
// class, found by name.
package io.realm.internal;

public abstract class ColumnInfo {
    public ColumnInfo(int columnCount, boolean mutable) {
    }

    protected final long addColumnDetails(String javaName, String internalName, OsObjectSchemaInfo info) {
        return info.columnKey(internalName);
    }

    /** Copies the keys of one info to another; the schema never changes here, so none calls it. */
    protected void copyColumnInfo(ColumnInfo src, ColumnInfo dst) {
    }
}
