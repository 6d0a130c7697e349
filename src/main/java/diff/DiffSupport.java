package diff;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.Executor;

/**
 * Differ support, made in one of two ways: around an adapter, it is the update callback that
 * forwards each change to the adapter; around an executor, it is the config whose executor runs
 * the diffs.
 */
public final class DiffSupport implements ListUpdateCallback {
    public final RecyclerView.Adapter adapter;
    public final Executor executor;

    /**
     * Callback form: executor stays null.
     */
    public DiffSupport(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        this.executor = null;
    }

    /**
     * Config form: adapter is null, so the four callbacks throw NullPointerException if this
     * instance receives changes.
     */
    public DiffSupport(Executor executor) {
        this.adapter = null;
        this.executor = executor;
    }

    @Override
    public void onInserted(int position, int count) {
        // Positions and counts are handed to the adapter unchanged.
        this.adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        this.adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        this.adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        // A null payload makes RecyclerView rebind the items fully.
        this.adapter.notifyItemRangeChanged(position, count, payload);
    }
}
