// Part of the small in-memory replacement for Realm (stubs/io/realm): the interface of the model
// proxies. The proxies name its two methods in two ways; each form calls the other.
package io.realm.internal;

import io.realm.ProxyState;

public interface RealmObjectProxy {
    default void o() { injectObjectContext(); }

    default ProxyState<?> y() { return getProxyState(); }

    default void injectObjectContext() { o(); }

    default ProxyState<?> getProxyState() { return y(); }
}
