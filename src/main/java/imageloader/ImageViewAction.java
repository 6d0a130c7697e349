package imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** One queued load into an image view: the request, the cache key and the error drawable. */
public final class ImageViewAction {
    public final ImageLoader loader;
    public final ImageView target;
    public final ImageRequest request;
    public final int errorResId;
    public final String key;
    /** Set on the main thread when the view gets another request; the worker then skips it. */
    public volatile boolean cancelled;

    /**
     * key is the memory-cache entry the dispatcher stores the picture under.
     */
    public ImageViewAction(ImageLoader loader, ImageView target, ImageRequest request, int errorResId, String key) {
        this.loader = loader;
        this.target = target;
        this.request = request;
        this.errorResId = errorResId;
        this.key = key;
    }

    // Called on the main thread with the decoded picture, or null when loading failed.
    void complete(Bitmap bitmap) {
        if (bitmap != null) {
            // Source 2 is not the memory cache, so the picture fades over the current drawable.
            this.target.setImageDrawable(new FadingDrawable(this.loader.context, bitmap, this.target.getDrawable(), 2));
        } else if (this.errorResId != 0) {
            this.target.setImageDrawable(this.loader.context.getDrawable(this.errorResId));
        }
    }
}
