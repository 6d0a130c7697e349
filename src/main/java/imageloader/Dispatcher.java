/*
 * Each dispatched action is wrapped in a Job and queued on the executor, whose priority queue
 * orders jobs by compareTo. A worker transforms the request, opens it through the downloader and
 * decodes it. It caches any success in the cache holder's BitmapLruCache, then posts the result to
 * the action's loader.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import common.Holder;

import transform.RequestTransformer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs queued loads on the image executor: download, decode, store in the memory cache, then hand
 * the picture (or null on failure) back to the loader on the main thread.
 */
public final class Dispatcher {
    public final Handler mainHandler;
    public final ImageExecutor executor;
    public final RequestTransformer transformer;
    public final Holder downloader;
    public final Holder cache;

    public Dispatcher(Context context, ImageExecutor executor, RequestTransformer transformer, Holder downloader, Holder cache, Stats stats) {
        // Results are posted here so that loader.complete runs on the main thread, where the
        // loader's pending map is kept.
        this.mainHandler = new Handler(context.getMainLooper());
        this.executor = executor;
        this.transformer = transformer;
        this.downloader = downloader;
        this.cache = cache;
    }

    public void dispatch(ImageViewAction action) {
        this.executor.execute(new Job(action));
    }

    /** One load; the priority queue runs higher priorities first. */
    final class Job implements Runnable, Comparable<Job> {
        final ImageViewAction action;

        Job(ImageViewAction action) {
            this.action = action;
        }

        @Override
        public int compareTo(Job other) {
            // The arguments are reversed so higher priority sorts first: this at 3 against other
            // at 2 gives compare(2, 3) = -1.
            return Integer.compare(other.action.request.priority, this.action.request.priority);
        }

        @Override
        public void run() {
            // The flag is checked only at the start. A job cancelled later still posts its result,
            // and the loader drops it because it is no longer pending.
            if (this.action.cancelled) {
                return;
            }
            ImageRequest request = Dispatcher.this.transformer.transform(this.action.request);
            Bitmap bitmap;
            try (InputStream stream = Dispatcher.this.downloader.open(request.uri)) {
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (IOException | RuntimeException e) {
                bitmap = null;
            }
            if (bitmap != null) {
                ((BitmapLruCache) Dispatcher.this.cache.value).put(this.action.key, new CacheEntry(bitmap));
            }
            Bitmap result = bitmap;
            Dispatcher.this.mainHandler.post(() -> this.action.loader.complete(this.action, result));
        }
    }
}
