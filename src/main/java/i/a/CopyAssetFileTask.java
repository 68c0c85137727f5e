package i.a;

import io.realm.RealmCache;
import io.realm.RealmConfiguration;
import io.realm.internal.ObjectServerFacade;

import java.io.File;

/**
 * Task that copies the given file from the path held by the configuration,
 * and optionally copies a second file.
 */
public class CopyAssetFileTask implements Runnable {

    /**
     * Target for the first copy; when null, run skips that copy and goes straight to the second
     * step.
     */
    public final File file;
    public final RealmConfiguration configuration;
    public final boolean copySecondFile;
    public final String secondAssetName;

    /**
     * Stores the arguments as given; no copying happens until run is called.
     */
    public CopyAssetFileTask(File file,
             RealmConfiguration config,
             boolean copySecondFile,
             String name) {
        this.file = file;
        this.configuration = config;
        this.copySecondFile = copySecondFile;
        this.secondAssetName = name;
    }

    @Override
    public void run() {

        if (file != null) {
            // Passes the configuration's asset path as the source and the stored file as the
            // target.
            RealmCache.copyFileIfNeeded(configuration.assetFilePath, file);
        }

        // The second copy runs only when the flag is set, and only if the configuration is
        // non-null and getFacade(false) returns a facade; otherwise run ends with an exception.
        if (copySecondFile) {
            if (configuration == null) {
                throw null;
            }
            if (ObjectServerFacade.getFacade(false) == null) {
                throw null;
            }
            RealmCache.copyFileIfNeeded(secondAssetName, new File((String) null));
        }
    }
}
