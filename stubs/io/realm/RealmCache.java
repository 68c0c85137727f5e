// Part of the small in-memory replacement for Realm (stubs/io/realm): copies a bundled asset into
// place when a configuration names one.
package io.realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class RealmCache {
    public static void copyFileIfNeeded(String assetFileName, File file) {
        if (assetFileName == null || file.exists()) return;
        try (InputStream in = BaseRealm.applicationContext.getAssets().open(assetFileName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            throw new IllegalStateException("Could not resolve the path to the asset file: " + assetFileName, e);
        }
    }
}
