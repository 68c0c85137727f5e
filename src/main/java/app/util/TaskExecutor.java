/*
 * Lazily creates one shared TaskExecutor whose cached thread pool reuses idle threads and adds new
 * ones as tasks arrive; getInstance is synchronized, so concurrent first calls create a single
 * instance.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    /**
     * Shared executor service for background tasks.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor instance = null;

    /**
     * @return The singleton's instance
     */
    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }

        return instance;
    }
}
