// Part of the small in-memory replacement for Realm (stubs/io/realm): the interface of the model
// proxies.
package io.realm.internal;

import io.realm.ProxyState;

public interface RealmObjectProxy {
    void injectObjectContext();

    ProxyState<?> getProxyState();
}
