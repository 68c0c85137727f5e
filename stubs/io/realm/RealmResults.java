// Part of the small in-memory replacement for Realm (stubs/io/realm): the live results of a query
// or a sorted list; each read sees the Realm as it is, and listeners hear of each commit.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.internal.Table;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final BaseRealm realm;
    private final Class<E> clazz;
    private final Supplier<List<Long>> keys;

    RealmResults(BaseRealm realm, Class<E> clazz, Supplier<List<Long>> keys) {
        this.realm = realm;
        this.clazz = clazz;
        this.keys = keys;
    }

    @Override
    public E get(int index) {
        return realm.get(clazz, keys.get().get(index));
    }

    @Override
    public int size() {
        return keys.get().size();
    }

    public boolean isLoaded() {
        // Always true in this stub, since findAllAsync runs the query at once; Realm reports false
        // until an async query has loaded.
        return true;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Table table = realm.schema.getTable(clazz);
        long column = table.getColumnKey(fieldName);
        return new RealmResults<>(realm, clazz, () -> {
            List<Long> sorted = new ArrayList<>(keys.get());
            Collections.sort(sorted, (x, y) -> {
                @SuppressWarnings("unchecked")
                Comparable<Object> a = (Comparable<Object>) table.get(x, column);
                Object b = table.get(y, column);
                int order = a == null ? (b == null ? 0 : -1) : b == null ? 1 : a.compareTo(b);
                return sortOrder == Sort.ASCENDING ? order : -order;
            });
            return sorted;
        });
    }

    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        realm.checkIfInTransaction();
        Table table = realm.schema.getTable(clazz);
        List<Long> doomed = keys.get();
        for (long key : doomed) table.remove(key);
        return !doomed.isEmpty();
    }

    /** The listener is called on this thread's Looper after each commit, while the Realm is open. */
    public void addChangeListener(final RealmChangeListener<RealmResults<E>> listener) {
        realm.checkIfValid();
        if (Looper.myLooper() == null) throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        final Handler handler = new Handler(Looper.myLooper());
        Runnable onCommit = new Runnable() {
            @Override
            public void run() {
                handler.post(() -> {
                    if (realm.isClosed()) realm.sharedRealm.removeCommitListener(this);
                    else listener.onChange(RealmResults.this);
                });
            }
        };
        realm.sharedRealm.addCommitListener(onCommit);
    }
}
