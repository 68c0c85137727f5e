// Part of the small in-memory replacement for Realm (stubs/io/realm): the rows of one model class,
// kept in memory by object key. Member names follow Realm's own Table.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Table {
    public final OsSharedRealm sharedRealm;
    public final long nativePtr;
    private final OsObjectSchemaInfo schema;
    private final Map<Long, Object[]> rows = new LinkedHashMap<>();
    private long nextKey;

    Table(OsSharedRealm sharedRealm, OsObjectSchemaInfo schema) {
        this.sharedRealm = sharedRealm;
        this.schema = schema;
        this.nativePtr = NativeContext.register(this);
    }

    public String getName() {
        return schema.name;
    }

    public long getColumnKey(String name) {
        return schema.columnKey(name);
    }

    public UncheckedRow getUncheckedRow(long key) {
        return new UncheckedRow(sharedRealm.context, this, key);
    }

    public void setBoolean(long col, long key, boolean value, boolean isDefault) { set(col, key, value); }
    public void setLong(long col, long key, long value, boolean isDefault) { set(col, key, value); }
    public void setDate(long col, long key, Date value, boolean isDefault) { set(col, key, value); }
    public void setNull(long col, long key, boolean isDefault) { set(col, key, null); }

    public static String[] nativeGetColumnNames(long tablePtr) {
        return ((Table) NativeContext.lookup(tablePtr)).schema.columnNames();
    }

    public static long nativeFindFirstInt(long tablePtr, long col, long value) {
        Table table = (Table) NativeContext.lookup(tablePtr);
        for (long key : table.keys()) {
            Object stored = table.get(key, col);
            if (stored != null && ((Number) stored).longValue() == value) return key;
        }
        return -1L;
    }

    void checkWrite() {
        if (!sharedRealm.isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    Table linkTarget(long col) {
        return sharedRealm.getTable(schema.properties.get((int) col).linkedClassName);
    }

    public List<Long> keys() {
        synchronized (sharedRealm) { return new ArrayList<>(rows.keySet()); }
    }

    public boolean has(long key) {
        synchronized (sharedRealm) { return rows.containsKey(key); }
    }

    public Object get(long key, long col) {
        synchronized (sharedRealm) {
            Object[] row = rows.get(key);
            if (row == null) throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
            return row[(int) col];
        }
    }

    public void set(long col, long key, Object value) {
        synchronized (sharedRealm) {
            checkWrite();
            Object[] row = rows.get(key);
            if (row == null) throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
            row[(int) col] = normalize(schema.properties.get((int) col), value);
        }
    }

    /** Adds a row with the given values, the others at their defaults; returns its key. */
    public long insert(Map<Long, Object> values) {
        synchronized (sharedRealm) {
            checkWrite();
            List<OsObjectSchemaInfo.Prop> props = schema.properties;
            Object[] row = new Object[props.size()];
            for (int i = 0; i < row.length; i++) {
                OsObjectSchemaInfo.Prop p = props.get(i);
                row[i] = values.containsKey((long) i) ? normalize(p, values.get((long) i))
                        : p.type == RealmFieldType.LIST ? new ArrayList<Long>()
                        : !p.required ? null
                        : p.type == RealmFieldType.BOOLEAN ? Boolean.FALSE
                        : p.type == RealmFieldType.STRING ? "" : normalize(p, 0L);
            }
            int pk = schema.primaryKeyColumn();
            // A duplicate primary key gives IllegalArgumentException in this stub, where Realm
            // throws RealmPrimaryKeyConstraintException.
            if (pk >= 0 && findFirst(pk, row[pk]) != -1L) {
                throw new IllegalArgumentException("Primary key value already exists: " + row[pk]);
            }
            rows.put(nextKey, row);
            return nextKey++;
        }
    }

    public long primaryKeyColumn() {
        return schema.primaryKeyColumn();
    }

    public static long insertByHandle(long tablePtr, Map<Long, Object> values) {
        return ((Table) NativeContext.lookup(tablePtr)).insert(values);
    }

    public long findFirst(long col, Object value) {
        for (long key : keys()) {
            if (equal(get(key, col), value)) return key;
        }
        return -1L;
    }

    public void remove(long key) {
        synchronized (sharedRealm) {
            checkWrite();
            rows.remove(key);
            sharedRealm.unlink(this, key);
        }
    }

    @SuppressWarnings("unchecked")
    void unlinkFrom(Table target, long key) {
        for (int i = 0; i < schema.properties.size(); i++) {
            if (linkTarget(i) != target || schema.properties.get(i).type != RealmFieldType.LIST) continue;
            for (Object[] row : rows.values()) ((List<Long>) row[i]).remove(Long.valueOf(key));
        }
    }

    Map<Long, Object[]> copyRows() {
        Map<Long, Object[]> copy = new LinkedHashMap<>();
        for (Map.Entry<Long, Object[]> entry : rows.entrySet()) {
            Object[] row = entry.getValue().clone();
            for (int i = 0; i < row.length; i++) {
                if (row[i] instanceof List) row[i] = new ArrayList<>((List<?>) row[i]);
            }
            copy.put(entry.getKey(), row);
        }
        return copy;
    }

    void restoreRows(Map<Long, Object[]> saved) {
        rows.clear();
        rows.putAll(saved);
    }

    public static boolean equal(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).doubleValue() == ((Number) value).doubleValue();
        }
        return stored == null ? value == null : stored.equals(value);
    }

    private static Object normalize(OsObjectSchemaInfo.Prop p, Object value) {
        if (value == null) {
            if (p.required) throw new IllegalArgumentException("Trying to set non-nullable field '" + p.name + "' to null.");
            return null;
        }
        if (p.type == RealmFieldType.INTEGER) return ((Number) value).longValue();
        if (p.type == RealmFieldType.DOUBLE) return ((Number) value).doubleValue();
        return value;
    }
}
