// Part of the small in-memory replacement for Realm (stubs/io/realm): a list of model objects,
// either a plain list or, when managed, the keys stored in a list column of a row.
package io.realm;

import io.realm.internal.OsList;
import io.realm.internal.RealmObjectProxy;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E extends RealmModel> extends AbstractList<E> {
    private final List<E> unmanaged;
    private final Class<E> clazz;
    private final OsList osList;
    private final BaseRealm realm;

    public RealmList() {
        this.unmanaged = new ArrayList<>();
        this.clazz = null;
        this.osList = null;
        this.realm = null;
    }

    public RealmList(Class<E> clazz, OsList osList, BaseRealm realm) {
        this.unmanaged = null;
        this.clazz = clazz;
        this.osList = osList;
        this.realm = realm;
    }

    public boolean isManaged() {
        return osList != null;
    }

    @Override
    public E get(int index) {
        if (!isManaged()) return unmanaged.get(index);
        realm.checkIfValid();
        return realm.get(clazz, osList.getKey(index));
    }

    @Override
    public int size() {
        if (!isManaged()) return unmanaged.size();
        realm.checkIfValid();
        return osList.size();
    }

    /** A managed list holds managed objects: an unmanaged one is copied into the Realm first. */
    @Override
    public boolean add(E object) {
        if (!isManaged()) return unmanaged.add(object);
        realm.checkIfValid();
        if (!(object instanceof RealmObjectProxy)) object = ((Realm) realm).copyToRealm(object);
        osList.addKey(((RealmObjectProxy) object).getProxyState().row.getObjectKey());
        return true;
    }

    @Override
    public void clear() {
        // A managed list is cleared here without the closed check that Realm makes first.
        if (!isManaged()) unmanaged.clear();
        else osList.clear();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        if (!isManaged()) throw new UnsupportedOperationException("This method is only available in managed mode.");
        return new RealmResults<>(realm, clazz, () -> {
            List<Long> keys = new ArrayList<>();
            for (int i = 0; i < osList.size(); i++) keys.add(osList.getKey(i));
            return keys;
        }).sort(fieldName, sortOrder);
    }
}
