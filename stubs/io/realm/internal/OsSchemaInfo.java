// Part of the small in-memory replacement for Realm (stubs/io/realm): the schema of every model.
package io.realm.internal;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class OsSchemaInfo {
    private final Map<String, OsObjectSchemaInfo> infos = new LinkedHashMap<>();

    public OsSchemaInfo(Collection<OsObjectSchemaInfo> objectSchemas) {
        for (OsObjectSchemaInfo info : objectSchemas) infos.put(info.name, info);
    }

    public OsObjectSchemaInfo getObjectSchemaInfo(String className) {
        OsObjectSchemaInfo info = infos.get(className);
        if (info == null) throw new IllegalArgumentException("Class '" + className + "' is not part of the schema.");
        return info;
    }

    Collection<OsObjectSchemaInfo> all() {
        return infos.values();
    }
}
