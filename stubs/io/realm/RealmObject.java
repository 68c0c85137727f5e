// Part of the small in-memory replacement for Realm (stubs/io/realm): the base class of the app's
// models. A model proxy binds itself to its row when constructed, before its own constructor runs.
package io.realm;

import io.realm.internal.RealmObjectProxy;

public abstract class RealmObject implements RealmModel {
    protected RealmObject() {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).injectObjectContext();
    }

    /** No Realm here is ever frozen. */
    public static <E extends RealmModel> boolean isFrozen(E object) {
        return false;
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        if (!(object instanceof RealmObjectProxy)) return object != null;
        ProxyState<?> state = ((RealmObjectProxy) object).getProxyState();
        return !state.realm.isClosed() && state.row.isValid();
    }

    public final boolean isValid() {
        return isValid(this);
    }
}
