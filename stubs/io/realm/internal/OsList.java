// Part of the small in-memory replacement for Realm (stubs/io/realm): a list column's object keys.
package io.realm.internal;

import java.util.List;

public class OsList {
    private final Table owner;
    public final Table target;
    private final List<Long> keys;

    OsList(Table owner, Table target, List<Long> keys) {
        this.owner = owner;
        this.target = target;
        this.keys = keys;
    }

    public int size() {
        synchronized (owner.c) { return keys.size(); }
    }

    public long getKey(int index) {
        synchronized (owner.c) { return keys.get(index); }
    }

    public void addKey(long key) {
        synchronized (owner.c) { owner.checkWrite(); keys.add(key); }
    }

    public void clear() {
        synchronized (owner.c) { owner.checkWrite(); keys.clear(); }
    }
}
