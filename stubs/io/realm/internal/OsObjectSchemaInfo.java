// Part of the small in-memory replacement for Realm (stubs/io/realm): the columns of one model
// class, as its Builder declares them.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

public class OsObjectSchemaInfo {
    static final class Prop {
        final String name;
        final RealmFieldType type;
        final boolean primaryKey;
        final boolean required;
        final String linkedClassName;

        Prop(String name, RealmFieldType type, boolean primaryKey, boolean required, String linkedClassName) {
            this.name = name;
            this.type = type;
            this.primaryKey = primaryKey;
            this.required = required;
            this.linkedClassName = linkedClassName;
        }
    }

    public final String name;
    public final long nativePtr;
    final List<Prop> properties = new ArrayList<>();

    public OsObjectSchemaInfo(String className, Object unused) {
        this.name = className;
        this.nativePtr = NativeContext.register(this);
    }

    public static void nativeAddProperties(long schemaPtr, long[] persisted, long[] computed) {
        OsObjectSchemaInfo info = (OsObjectSchemaInfo) NativeContext.lookup(schemaPtr);
        for (long property : persisted) {
            info.properties.add((Prop) NativeContext.lookup(property));
        }
    }

    long columnKey(String field) {
        for (int i = 0; i < properties.size(); i++) {
            if (properties.get(i).name.equals(field)) return i;
        }
        throw new IllegalArgumentException("Invalid field name: '" + field + "' in '" + name + "'.");
    }

    int primaryKeyColumn() {
        for (int i = 0; i < properties.size(); i++) {
            if (properties.get(i).primaryKey) return i;
        }
        return -1;
    }

    String[] columnNames() {
        String[] names = new String[properties.size()];
        for (int i = 0; i < names.length; i++) names[i] = properties.get(i).name;
        return names;
    }

    public static class Builder {
        private final OsObjectSchemaInfo info;

        /**
         * The two counts are ignored in this stub; properties go into a list that simply grows as
         * they are added.
         */
        public Builder(String className, int persistedCount, int computedCount) {
            info = new OsObjectSchemaInfo(className, null);
        }

        public Builder addPersistedProperty(String name, RealmFieldType type, boolean primaryKey,
                                            boolean indexed, boolean required) {
            // The indexed flag is ignored, so no search index exists and lookups scan every row,
            // unlike Realm, which builds an index for such a column.
            info.properties.add(new Prop(name, type, primaryKey, required || primaryKey, null));
            return this;
        }

        public Builder addPersistedLinkProperty(String name, RealmFieldType type, String linkedClassName) {
            info.properties.add(new Prop(name, type, false, false, linkedClassName));
            return this;
        }

        public OsObjectSchemaInfo build() {
            return info;
        }
    }
}
