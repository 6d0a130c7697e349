package imageloader;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool that runs image loads. Its queue is a priority queue, so every job given to execute
 * must be Comparable.
 */
public final class ImageExecutor extends ThreadPoolExecutor {

    /**
     * Jobs must go through execute. submit wraps them in a FutureTask, which the priority queue
     * cannot compare.
     */
    public ImageExecutor(int coreSize, int maxSize, long keepAlive, TimeUnit unit, PriorityBlockingQueue<Runnable> queue, ThreadFactory threadFactory) {
        super(coreSize, maxSize, keepAlive, unit, queue, threadFactory);
    }
}
