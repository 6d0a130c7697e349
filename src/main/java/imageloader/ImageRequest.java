package imageloader;

import android.net.Uri;

/** A built image request: the URI to load and its queue priority (higher runs first). */
public final class ImageRequest {
    public final Uri uri;
    /**
     * Equal priorities run in no fixed order in the dispatcher's queue.
     */
    public final int priority;

    public ImageRequest(Uri uri, int priority) {
        this.uri = uri;
        this.priority = priority;
    }
}
