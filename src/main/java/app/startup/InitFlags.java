/*
 * Holds a single process-wide atomic flag, false at start, for recording that initialization has
 * run.
 */
package app.startup;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InitFlags {

	public static final AtomicBoolean initialized = new AtomicBoolean();

}
