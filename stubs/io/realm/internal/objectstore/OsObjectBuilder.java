// Part of the small in-memory replacement for Realm (stubs/io/realm): gathers the values of an
// object, then writes them as a new row or onto the row with the same primary key. The proxies
// call it both through an instance and through its static "native" handles.
package io.realm.internal.objectstore;

import io.realm.ImportFlag;
import io.realm.RealmList;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OsObjectBuilder {
    private static final Map<Long, Map<Long, Object>> builders = new HashMap<>();
    private static long next = 1;

    private final Table table;
    private final Map<Long, Object> values = new HashMap<>();

    public OsObjectBuilder(Table table, Set<ImportFlag> flags) {
        this.table = table;
    }

    public void addInteger(long col, Number value) { values.put(col, value); }
    public void addDate(long col, Date value) { values.put(col, value); }
    public void addString(long col, String value) { values.put(col, value); }
    public void addBoolean(long col, Boolean value) { values.put(col, value); }

    public void addObjectList(long col, RealmList<?> list) {
        List<Long> keys = new ArrayList<>();
        for (Object item : list) keys.add(((RealmObjectProxy) item).getProxyState().row.getObjectKey());
        values.put(col, keys);
    }

    public UncheckedRow createNewObject() {
        return table.getUncheckedRow(table.insert(values));
    }

    /** Writes the values onto the existing row whose primary key they hold. */
    public void updateExistingTopLevelObject() {
        long key = table.findFirst(table.primaryKeyColumn(), values.get(table.primaryKeyColumn()));
        for (Map.Entry<Long, Object> value : values.entrySet()) table.set(value.getKey(), key, value.getValue());
    }

    public static synchronized long nativeCreateBuilder() {
        builders.put(next, new HashMap<Long, Object>());
        return next++;
    }

    public static synchronized void nativeAddNull(long builder, long col) { builders.get(builder).put(col, null); }
    public static synchronized void nativeAddString(long builder, long col, String value) { builders.get(builder).put(col, value); }
    public static synchronized void nativeAddDouble(long builder, long col, double value) { builders.get(builder).put(col, value); }
    public static synchronized void nativeAddInteger(long builder, long col, long value) { builders.get(builder).put(col, value); }

    /**
     * update and ignoreSameValues are ignored in this stub, so a repeated primary key throws,
     * where Realm updates that existing row.
     */
    public static long nativeCreateOrUpdate(long sharedRealmPtr, long tablePtr, long builder,
                                            boolean update, boolean ignoreSameValues) {
        Map<Long, Object> values;
        synchronized (OsObjectBuilder.class) {
            values = builders.get(builder);
        }
        return Table.insertByHandle(tablePtr, values);
    }

    public static synchronized void nativeDestroyBuilder(long builder) {
        builders.remove(builder);
    }
}
