package imageloader;

import android.app.ActivityManager;
import android.content.Context;
import android.util.LruCache;

/** Memory cache of decoded pictures by cache key, sized to about 15% of the app's heap. */
public final class BitmapLruCache extends LruCache<String, CacheEntry> {

    public BitmapLruCache(Context context) {
        // The memory class is in MB, and /7 keeps about 14.3%. Example: 256 → 268435456 / 7 =
        // 38347922 bytes. The int product overflows at a class of 2048.
        super(((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024 / 7);
    }

    @Override
    protected int sizeOf(String key, CacheEntry entry) {
        // The weight is in bytes, the same unit as the max size above.
        return entry.bitmap.getAllocationByteCount();
    }
}
