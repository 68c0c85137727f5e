// Part of the small in-memory replacement for Realm (stubs/io/realm): which store a Realm opens
// (its name), its schema version, and the models of the app's generated module mediator.
package io.realm;

import io.realm.internal.ColumnIndices;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;

import java.io.File;

public class RealmConfiguration {
    public final String realmPath;
    /**
     * Always null in this stub, so RealmCache never copies a bundled asset; Realm sets it through
     * Builder.assetFile.
     */
    public final String assetFilePath = null;
    public final long schemaVersion;
    public final boolean deleteRealmIfMigrationNeeded;
    public final RealmProxyMediator mediator;
    final OsSchemaInfo schemaInfo;
    final ColumnIndices columnIndices;

    RealmConfiguration(Builder builder) {
        this.realmPath = new File(BaseRealm.applicationContext.getFilesDir(), builder.name).getAbsolutePath();
        this.schemaVersion = builder.schemaVersion;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        try {
            this.mediator = (RealmProxyMediator) Class.forName("io.realm.DefaultRealmModuleMediator").newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not find io.realm.DefaultRealmModuleMediator", e);
        }
        this.schemaInfo = new OsSchemaInfo(mediator.getExpectedObjectSchemaInfos());
        this.columnIndices = new ColumnIndices(mediator, schemaInfo);
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder() {
            if (BaseRealm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) throw new IllegalArgumentException("A non-empty filename must be provided");
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
