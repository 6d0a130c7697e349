package recycler;

import java.util.concurrent.ExecutorService;

/** The diff executor shared by every differ, created once under executorLock. */
public final class DifferConfig {
    public static final Object executorLock = new Object();
    /**
     * Null until first needed; read and set it only while holding executorLock.
     */
    public static ExecutorService diffExecutor;

    private DifferConfig() {
    }
}
