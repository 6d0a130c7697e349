package recycler;

import android.os.Handler;
import android.os.Looper;

import diff.DiffSupport;
import diff.ListDiffer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** List differ whose diffs run on the config's executor and whose results land on the main thread. */
public final class AsyncDiffer extends ListDiffer {
    /** Posts to the main looper, where diff results are applied. */
    public static final Executor mainThreadExecutor = new Handler(Looper.getMainLooper())::post;

    /**
     * Called in the order added, on the main thread; change it there only.
     */
    public final List<AdapterUpdateCallback> listeners = new ArrayList<>();

    public AsyncDiffer(DiffSupport updateSupport, DiffSupport config) {
        super(updateSupport, config);
    }

    @Override
    public void notifyListChanged() {
        // This runs after dispatchUpdatesTo, so listeners see the rows already updated.
        for (AdapterUpdateCallback listener : this.listeners) {
            listener.onListChanged();
        }
    }
}
