package imageloader;

import android.net.Uri;

import misc.RequestData;

import java.util.concurrent.atomic.AtomicInteger;

/** Collects what one load asks for (URI, placeholder, error drawable) before it is started. */
public final class RequestCreator {
    /** Request ids, counted across all loaders. */
    public static final AtomicInteger nextId = new AtomicInteger();

    public final ImageLoader loader;
    public final RequestData data;
    /**
     * 0 means none, as ImageViewAction reads errorResId.
     */
    public int placeholderResId;
    public int errorResId;

    public RequestCreator(ImageLoader loader, Uri uri) {
        this.loader = loader;
        this.data = new RequestData(uri);
    }
}
