// Part of the small in-memory replacement for Realm (stubs/io/realm): Realm's native core can't load
// here. NativeContext also keeps the handles that stand in for native pointers.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public class NativeContext {
    private static final Map<Long, Object> handles = new HashMap<>();
    private static long next = 1;

    static synchronized long register(Object object) {
        handles.put(next, object);
        return next++;
    }

    static synchronized Object lookup(long handle) {
        return handles.get(handle);
    }

    static synchronized void release(long handle) {
        handles.remove(handle);
    }
}
