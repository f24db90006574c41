/*
 * Declares how work is posted to the main thread or run on disk IO threads.
 */
package executor;

public abstract class TaskExecutor {
    public abstract void postToMainThread(Runnable runnable);

    public abstract boolean isMainThread();

    public abstract void executeOnDiskIO(Runnable runnable);
}
