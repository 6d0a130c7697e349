package recycler;

/**
 * Differ listener of an adapter, told after each list replacement. The item changes themselves
 * already reach the adapter through the update callback, so the adapter has nothing more to do.
 */
public final class AdapterUpdateCallback {
    // The adapter has no list-changed hook of its own.
    public AdapterUpdateCallback(Adapter adapter) {
    }

    /**
     * Called on the main thread, after the new list and its row updates are applied.
     */
    public void onListChanged() {
        // Rows were already notified item by item.
    }
}
