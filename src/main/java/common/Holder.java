package common;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import imageloader.BitmapLruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Holds one value and the kind that says what it is: 20 the image memory cache, 21 the image
 * downloader (the value is the content resolver), 24 a committed content info.
 */
public final class Holder {
    public final int kind;
    public final Object value;

    /**
     * Kind 24 is built only through this constructor, which stores the value as given.
     */
    public Holder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    // Builds the image loader's memory cache (20) or downloader (21) for the given context.
    public Holder(Context context, int kind) {
        this.kind = kind;
        // Any kind other than 20 stores the content resolver, so a kind 24 holder must not come
        // from here.
        this.value = kind == 20 ? new BitmapLruCache(context) : context.getContentResolver();
    }

    /**
     * Downloader only: opens the bytes behind the URI. http and https go through
     * HttpURLConnection, every other scheme (content, file, android.resource) through the content
     * resolver.
     */
    public InputStream open(Uri uri) throws IOException {
        // A relative URI has a null scheme, and that sends it to the content resolver.
        String scheme = uri.getScheme();
        // The scheme match is case-sensitive: "HTTP" is not taken as http.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            // An error status makes getInputStream throw.
            return ((HttpURLConnection) new URL(uri.toString()).openConnection()).getInputStream();
        }
        // This cast throws ClassCastException unless this holder is the downloader.
        return ((ContentResolver) this.value).openInputStream(uri);
    }
}
