package i.a;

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
    public final c0 b;
    public final boolean c;
    public final String d;

    public z(File file,
             c0 config,
             boolean copySecondFile,
             String name) {
        this.a = file;
        this.b = config;
        this.c = copySecondFile;
        this.d = null;
    }

    @Override
    public void run() {

        // The first copy runs only when a file was given; a null file skips it.
        if (a != null) {
            a0.a(b.d, a);
        }

        // The second copy runs only when the flag passed to the constructor is true.
        if (c) {
            if (b == null) {
                throw null;
            }
            if (i.a.e1.i_2.a(false) == null) {
                throw null;
            }
            a0.a(d, new File((String) null));
        }
    }
}
