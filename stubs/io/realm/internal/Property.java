// Part of the small in-memory replacement for Realm (stubs/io/realm): makes a column description.
package io.realm.internal;

import io.realm.RealmFieldType;

public class Property {
    private static final int REQUIRED = 64;

    /** The type code of a column: its field type, and whether it may hold null. */
    public static int convertFromRealmFieldType(RealmFieldType type, boolean required) {
        return type.ordinal() | (required ? REQUIRED : 0);
    }

    public static long nativeCreatePersistedProperty(String name, int type, boolean primaryKey, boolean indexed) {
        boolean required = (type & REQUIRED) != 0 || primaryKey;
        RealmFieldType fieldType = RealmFieldType.values()[type & ~REQUIRED];
        return NativeContext.register(new OsObjectSchemaInfo.Prop(name, fieldType, primaryKey, required, null));
    }
}
