package misc;

import android.net.Uri;

/** What a request creator has been asked to load: the picture's URI and its queue priority. */
public final class RequestData {
    /**
     * Fixed for the request's life; only the priority changes later.
     */
    public final Uri uri;
    /** 0 until the request is built, then 2 (normal) unless set. */
    public int priority;

    public RequestData(Uri uri) {
        this.uri = uri;
    }
}
