/*
 * Supplies the default way to run work. Runnables posted to the main thread go through a Handler
 * on the main Looper, which is built on the first post. Disk IO work goes to a fixed pool of four
 * threads. isMainThread compares the calling thread with the main Looper's thread.
 */
package executor;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultTaskExecutor extends TaskExecutor {
    private final Object lock;
    /**
     * Volatile, so a handler created inside the lock is seen fully built by threads that read it
     * without taking the lock.
     */
    private volatile Handler mainHandler;

    private final ExecutorService diskIOExecutor;

    public DefaultTaskExecutor(){
        this.lock = new Object();
        this.diskIOExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            private final AtomicInteger threadCount = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                // The counter starts at zero, so the threads are named arch_disk_io_0 to
                // arch_disk_io_3 as the pool creates them.
                thread.setName("arch_disk_io_" + threadCount.getAndIncrement());
                return thread;
            }
        });
    }

    /**
     * Handler.createAsync exists only from API 28 on, and it is reached only after the SDK check
     * in createMainHandler.
     */
    private static class HandlerFactory{
        public static Handler createAsync(final Looper looper) {
            return Handler.createAsync(looper);
        }
    }

    // Creates an asynchronous handler; before API 28 the hidden constructor is used through reflection.
    private static Handler createMainHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return DefaultTaskExecutor.HandlerFactory.createAsync(looper);
        }
        try {
            Constructor<Handler> constructor = Handler.class.getDeclaredConstructor(Looper.class,
                                                                                    Handler.Callback.class,
                                                                                    boolean.class
                                  );
            // Arguments are the looper, no callback, and true to mark the handler asynchronous.
            return constructor.newInstance(looper, null, true);
        }
        catch (IllegalAccessException ignored) {
        }
        catch (InstantiationException ignored) {
        }
        catch (NoSuchMethodException ignored) {
        }
        catch (InvocationTargetException e) {
            return new Handler(looper);
        }
        // Reached when the constructor cannot be found, accessed or instantiated; falls back to an
        // ordinary Handler on the same looper.
        return new Handler(looper);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        // The first check skips the lock once the handler exists; the second stops two racing
        // threads from each creating one.
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = createMainHandler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        diskIOExecutor.execute(runnable);
    }
}
