// Part of the small in-memory replacement for Realm (stubs/io/realm): what every Realm instance
// has. The model proxies read its fields and call its checks.
package io.realm;

import android.content.Context;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Row;

import java.io.Closeable;
import java.util.Collections;
import java.util.List;

public abstract class BaseRealm implements Closeable {
    /** What a proxy being constructed on this thread binds itself to. */
    public static final class RealmThreadContext {
        public BaseRealm realm;
        public Row row;
        public ColumnInfo columnInfo;
        public boolean acceptDefaultValue;
        public List<String> excludeFields;

        void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = Collections.emptyList();
        }

        public void clear() {
            set(null, null, null, false);
            excludeFields = null;
        }
    }

    public static final ThreadLocal<RealmThreadContext> localContext = new ThreadLocal<RealmThreadContext>() {
        @Override
        protected RealmThreadContext initialValue() {
            return new RealmThreadContext();
        }
    };

    static Context applicationContext;

    public final long threadId;
    public final RealmConfiguration configuration;
    public final OsSharedRealm sharedRealm;
    public final RealmSchema schema;
    private boolean closed;

    BaseRealm(RealmConfiguration configuration) {
        this.threadId = Thread.currentThread().getId();
        this.configuration = configuration;
        this.sharedRealm = OsSharedRealm.open(configuration.realmPath, configuration.schemaVersion,
                configuration.deleteRealmIfMigrationNeeded, configuration.schemaInfo);
        this.schema = new RealmSchema(this);
    }

    public void checkIfValid() {
        // Realm also throws here when the instance is used from a thread other than the one that
        // opened it; this stub checks only whether it is closed.
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    public boolean isFrozen() {
        // Always false in this stub; Realm gives true for instances made by freeze().
        return false;
    }

    public long getThreadId() {
        return threadId;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isInTransaction() {
        checkIfValid();
        return sharedRealm.isInTransaction();
    }

    public void beginTransaction() {
        checkIfValid();
        sharedRealm.beginTransaction();
    }

    public void commitTransaction() {
        checkIfValid();
        sharedRealm.commitTransaction();
    }

    public void cancelTransaction() {
        checkIfValid();
        sharedRealm.cancelTransaction();
    }

    void checkIfInTransaction() {
        if (!isInTransaction()) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    @Override
    public void close() {
        // Closes at once, with no per-thread reference count or wrong-thread check as Realm has.
        if (closed) return;
        if (isInTransaction()) sharedRealm.cancelTransaction();
        closed = true;
        sharedRealm.close();
    }

    /** A proxy of the class bound to the row with this key. */
    <E extends RealmModel> E get(Class<E> clazz, long key) {
        return newProxy(clazz, schema.getTable(clazz).getUncheckedRow(key), false);
    }

    <E extends RealmModel> E newProxy(Class<E> clazz, Row row, boolean acceptDefaultValue) {
        RealmThreadContext context = localContext.get();
        context.set(this, row, schema.columnIndices.getColumnInfo(clazz), acceptDefaultValue);
        try {
            return configuration.mediator.newInstance(clazz);
        } finally {
            context.clear();
        }
    }
}
