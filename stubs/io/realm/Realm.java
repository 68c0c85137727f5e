// Part of the small in-memory replacement for Realm (stubs/io/realm): Realm's native core can't load
// on these machines. Rows live in memory per configuration name; writes happen only inside a
// transaction; an async transaction runs on a worker thread and calls back on the caller's Looper.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.internal.OsSharedRealm;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm extends BaseRealm {
    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public interface RealmCallback {
        void onRealm(Realm realm);
    }

    private static final ExecutorService asyncTransactions = Executors.newSingleThreadExecutor();
    private static final Object defaultConfigurationLock = new Object();
    private static RealmConfiguration defaultConfiguration;

    Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    public Realm(OsSharedRealm sharedRealm) {
        // Ignores the shared realm it is given and uses the default configuration, whereas Realm
        // builds this instance from that shared realm.
        this(Realm.getDefaultConfiguration());
    }

    public static synchronized void init(Context context) {
        if (applicationContext == null) applicationContext = context.getApplicationContext();
    }

    /**
     * Stores null as given, whereas Realm throws IllegalArgumentException for a null
     * configuration.
     */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        synchronized (defaultConfigurationLock) {
            defaultConfiguration = configuration;
        }
    }

    public static RealmConfiguration getDefaultConfiguration() {
        synchronized (defaultConfigurationLock) {
            return defaultConfiguration;
        }
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Returns a new instance on every call, whereas Realm caches one per thread and
        // configuration with a reference count.
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    /** Empties the store of the configuration; refused while an instance of it is open. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return OsSharedRealm.delete(configuration.realmPath);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        checkIfInTransaction();
        Table table = schema.getTable(clazz);
        if (table.primaryKeyColumn() >= 0) {
            throw new IllegalArgumentException("'" + table.getName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        return newProxy(clazz, io.realm.internal.OsObject.create(table), true);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        Class<? extends RealmModel> clazz = (object instanceof RealmObjectProxy)
                ? (Class<? extends RealmModel>) object.getClass().getSuperclass() : object.getClass();
        if (schema.getTable(clazz).primaryKeyColumn() < 0) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        return copy(object, true);
    }

    private <E extends RealmModel> E copy(E object, boolean update) {
        checkIfValid();
        checkIfInTransaction();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        return configuration.mediator.copyOrUpdate(this, object, update,
                new HashMap<RealmModel, RealmObjectProxy>(), EnumSet.noneOf(ImportFlag.class));
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    /**
     * Runs the transaction on a worker thread with its own instance, then calls back on the Looper
     * of the calling thread (or on the worker, for a thread that has none).
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        checkIfValid();
        final Looper looper = Looper.myLooper();
        final Handler handler = looper != null ? new Handler(looper) : null;
        asyncTransactions.execute(() -> {
            Throwable failure = null;
            Realm realm = Realm.getInstance(configuration);
            try {
                realm.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            } finally {
                realm.close();
            }
            final Throwable error = failure;
            Runnable callback = () -> {
                if (error == null && onSuccess != null) onSuccess.onSuccess();
                if (error != null && onError != null) onError.onError(error);
            };
            // On a thread without a Looper the callbacks run on the worker, whereas Realm throws
            // IllegalStateException when callbacks are given there.
            if (handler != null) handler.post(callback); else callback.run();
        });
    }
}
