package i.a;

import io.realm.RealmCache;
import io.realm.RealmConfiguration;
import io.realm.internal.ObjectServerFacade;

import java.io.File;

/**
 * Task that copies the given file from the path held by the configuration,
 * and optionally copies a second file.
 */
public class z implements Runnable {

    /**
     * These fields are set once in the constructor and are read only in run.
     */
    public final File a;
    public final RealmConfiguration b;
    public final boolean c;
    public final String d;

    public z(File file,
             RealmConfiguration config,
             boolean copySecondFile,
             String name) {
        this.a = file;
        this.b = config;
        this.c = copySecondFile;
        this.d = name;
    }

    @Override
    public void run() {

        // The first copy runs only when a file was given; a null file skips it.
        if (a != null) {
            RealmCache.copyFileIfNeeded(b.assetFilePath, a);
        }

        // The second copy runs only when the flag passed to the constructor is true.
        if (c) {
            if (b == null) {
                throw null;
            }
            if (ObjectServerFacade.getFacade(false) == null) {
                throw null;
            }
            RealmCache.copyFileIfNeeded(d, new File((String) null));
        }
    }
}
