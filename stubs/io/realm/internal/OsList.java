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
        synchronized (owner.sharedRealm) { return keys.size(); }
    }

    public long getKey(int index) {
        synchronized (owner.sharedRealm) { return keys.get(index); }
    }

    public void addKey(long key) {
        synchronized (owner.sharedRealm) { owner.checkWrite(); keys.add(key); }
    }

    public void clear() {
        synchronized (owner.sharedRealm) { owner.checkWrite(); keys.clear(); }
    }
}
