// Part of the small in-memory replacement for Realm (stubs/io/realm): synced Realms don't exist
// here, so the facade is the local one.
package io.realm.internal;

public class ObjectServerFacade {
    private static final ObjectServerFacade local = new ObjectServerFacade();

    public static ObjectServerFacade getFacade(boolean syncAvailable) {
        return local;
    }
}
