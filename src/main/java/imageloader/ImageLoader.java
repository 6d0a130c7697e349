package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import common.Holder;

import transform.RequestTransformer;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide image loader: keeps the memory cache and the pending load of each image view, and
 * passes loads to the dispatcher.
 */
public final class ImageLoader {
    /**
     * volatile, so a thread reading it sees a fully built loader.
     */
    public static volatile ImageLoader singleton;
    /** Leaves every request unchanged. */
    public static final RequestTransformer defaultTransformer = request -> request;

    public final Context context;
    public final Dispatcher dispatcher;
    public final Holder cache;
    public final Stats stats;
    /** Pending load of each view, touched on the main thread only. */
    private final Map<ImageView, ImageViewAction> pending = new HashMap<>();

    public ImageLoader(Context context, Dispatcher dispatcher, Holder cache, Stats stats) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.cache = cache;
        this.stats = stats;
    }

    /** Replaces the view's pending load with this one and queues it. */
    public void enqueue(ImageViewAction action) {
        // The old action is marked cancelled before it is replaced, so its worker skips it or its
        // result is dropped.
        cancelRequest(action.target);
        this.pending.put(action.target, action);
        this.dispatcher.dispatch(action);
    }

    /** Drops the view's pending load, so a recycled row does not get an old picture. */
    public void cancelRequest(ImageView target) {
        // A view with nothing pending is left as it is.
        ImageViewAction action = this.pending.remove(target);
        if (action != null) {
            action.cancelled = true;
        }
    }

    // Main thread: shows the result only if the action is still the view's pending load.
    void complete(ImageViewAction action, Bitmap bitmap) {
        // An identity check: a newer load or a cancel for the view drops this result. The picture
        // still stays in the cache.
        if (this.pending.get(action.target) == action) {
            this.pending.remove(action.target);
            action.complete(bitmap);
        }
    }
}
