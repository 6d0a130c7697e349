package imageloader;

import android.graphics.Bitmap;

/** One decoded picture kept in the memory cache. */
public final class CacheEntry {
    public final Bitmap bitmap;

    /**
     * The bitmap's allocation byte count is this entry's cache weight.
     */
    public CacheEntry(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
