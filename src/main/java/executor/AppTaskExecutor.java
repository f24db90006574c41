package executor;

import java.util.concurrent.Executor;

public class AppTaskExecutor extends TaskExecutor {
    // Executor that runs a task on the main thread.
    private final static Executor mainThreadExecutor = runnable -> AppTaskExecutor.getInstance().postToMainThread(runnable);


    // Executor that runs a task on the disk IO thread pool.
    private final static Executor diskIOExecutor = runnable -> AppTaskExecutor.getInstance().executeOnDiskIO(runnable);;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static AppTaskExecutor instance;

    private final TaskExecutor defaultTaskExecutor = new DefaultTaskExecutor();


    /**
     * Every override forwards here. The delegate starts as the default executor.
     */
    private TaskExecutor delegate = defaultTaskExecutor;

    private AppTaskExecutor(){
    }
    /**
     * Returns an instance of the task executor.
     *
     * @return A global TaskExecutor instance.
     */
    public static AppTaskExecutor getInstance() {
        // Lock-free fast path. The second check inside the lock stops two racing threads from
        // creating two instances.
        if (instance != null) {
            return instance;
        }
        synchronized (AppTaskExecutor.class) {
            if (instance == null) {
                instance = new AppTaskExecutor();
            }
        }
        return instance;
    }
    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }
}
