// Part of the small in-memory replacement for Realm (stubs/io/realm): told after a commit changed
// the Realm, on the Looper of the thread that registered it.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
