package imageloader;

import android.os.Handler;
import android.os.Looper;

import common.Holder;

/** Counts memory-cache hits (message 0) and misses (message 1) sent to its handler. */
public final class Stats {
    public final Handler handler;
    public int cacheHits;
    public int cacheMisses;

    // The cache is the one whose look-ups are counted; the counts need nothing from it.
    public Stats(Holder cache) {
        // The handler runs on the main looper, so the counters change on that thread only. Any
        // what other than 0 counts as a miss.
        this.handler = new Handler(Looper.getMainLooper(), message -> {
            if (message.what == 0) {
                this.cacheHits++;
            } else {
                this.cacheMisses++;
            }
            return true;
        });
    }
}
