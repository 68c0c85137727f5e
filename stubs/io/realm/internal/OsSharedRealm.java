// Part of the small in-memory replacement for Realm (stubs/io/realm): the in-memory store of one
// configuration name, shared by every Realm instance opened on it. One write transaction at a time.
package io.realm.internal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class OsSharedRealm {
    public interface InitializationCallback {
        void onInit(OsSharedRealm sharedRealm);
    }

    /**
     * Stores live only in this static map, so their data is gone when the process ends, unlike
     * Realm, which keeps it in a file.
     */
    private static final Map<String, OsSharedRealm> stores = new HashMap<>();

    public final NativeContext context = new NativeContext();
    private final long nativePtr = NativeContext.register(this);
    private final Map<String, Table> tables = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<Runnable> commitListeners = new CopyOnWriteArrayList<>();
    private final Map<Table, Map<Long, Object[]>> beforeTransaction = new HashMap<>();
    private long schemaVersion = -1;
    private long version;
    private int openCount;

    /** Opens the store of a path, emptying it when its schema version changed and that is allowed. */
    public static synchronized OsSharedRealm open(String path, long schemaVersion,
                                                  boolean deleteIfMigrationNeeded, OsSchemaInfo schema) {
        OsSharedRealm store = stores.get(path);
        if (store == null) stores.put(path, store = new OsSharedRealm());
        synchronized (store) {
            if (store.schemaVersion != schemaVersion && store.schemaVersion != -1) {
                // Realm throws RealmMigrationNeededException here; this stub throws
                // IllegalStateException instead, so a catch of the Realm type does not see it.
                if (!deleteIfMigrationNeeded) throw new IllegalStateException("Migration is required due to a schema version change.");
                store.tables.clear();
            }
            store.schemaVersion = schemaVersion;
            for (OsObjectSchemaInfo info : schema.all()) {
                if (!store.tables.containsKey(info.name)) store.tables.put(info.name, new Table(store, info));
            }
            store.openCount++;
        }
        return store;
    }

    /** Empties the store of a path; refused while a Realm instance is open on it. */
    public static synchronized boolean delete(String path) {
        OsSharedRealm store = stores.get(path);
        if (store == null) return false;
        synchronized (store) {
            if (store.openCount > 0) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + path);
            }
        }
        stores.remove(path);
        return true;
    }

    public synchronized void close() {
        openCount--;
    }

    public long getNativePtr() {
        return nativePtr;
    }

    public synchronized Long getVersionID() {
        return version;
    }

    public synchronized Table getTable(String className) {
        return className == null ? null : tables.get(className);
    }

    synchronized void unlink(Table table, long key) {
        for (Table other : tables.values()) other.unlinkFrom(table, key);
    }

    public boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        if (isInTransaction()) throw new IllegalStateException("The Realm is already in a write transaction.");
        writeLock.lock();
        synchronized (this) {
            for (Table table : tables.values()) beforeTransaction.put(table, table.copyRows());
        }
    }

    /** Ends the write transaction and puts every row back as it was before it. */
    public void cancelTransaction() {
        if (!isInTransaction()) throw new IllegalStateException("Can't cancel a non-existing write transaction");
        synchronized (this) {
            for (Map.Entry<Table, Map<Long, Object[]>> saved : beforeTransaction.entrySet()) {
                saved.getKey().restoreRows(saved.getValue());
            }
            beforeTransaction.clear();
        }
        writeLock.unlock();
    }

    public void commitTransaction() {
        if (!isInTransaction()) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        synchronized (this) {
            version++;
            beforeTransaction.clear();
        }
        writeLock.unlock();
        for (Runnable listener : commitListeners) listener.run();
    }

    public void addCommitListener(Runnable listener) {
        commitListeners.add(listener);
    }

    public void removeCommitListener(Runnable listener) {
        commitListeners.remove(listener);
    }
}
