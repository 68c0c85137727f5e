// Part of the small in-memory replacement for Realm (stubs/io/realm): the queries the app runs,
// equality on a field, evaluated anew on each read of its results.
package io.realm;

import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<Long> columns = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.schema.getTable(clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value);
    }

    private RealmQuery<E> equal(String fieldName, Object value) {
        realm.checkIfValid();
        columns.add(table.getColumnKey(fieldName));
        values.add(value);
        return this;
    }

    private List<Long> keys() {
        realm.checkIfValid();
        List<Long> keys = new ArrayList<>();
        for (long key : table.keys()) {
            boolean match = true;
            for (int i = 0; i < columns.size() && match; i++) {
                match = Table.equal(table.get(key, columns.get(i)), values.get(i));
            }
            if (match) keys.add(key);
        }
        return keys;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, clazz, this::keys);
    }

    /** The rows are at hand at once, so the results are loaded when returned. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        List<Long> keys = keys();
        return keys.isEmpty() ? null : realm.get(clazz, keys.get(0));
    }

    public long count() {
        return keys().size();
    }
}
