package misc;

import java.util.concurrent.ThreadFactory;

/** Makes the image loader's worker threads, with the given Java thread priority. */
public final class WorkerThreadFactory implements ThreadFactory {
    public final int priority;

    public WorkerThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Every worker gets the same name, so threads are told apart only by identity.
        Thread thread = new Thread(runnable, "image-loader");
        // Must lie between Thread.MIN_PRIORITY and MAX_PRIORITY, or setPriority throws.
        thread.setPriority(this.priority);
        return thread;
    }
}
