package imageloader;

/** Shared helpers of the image loader. */
public final class ImageUtils {
    /** Builder for cache keys, used on the main thread only and cleared after each key. */
    public static final StringBuilder keyBuilder = new StringBuilder();

    /**
     * No instances. keyBuilder is shared static state.
     */
    private ImageUtils() {
    }
}
