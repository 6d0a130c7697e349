package diff;

import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a list shown by an adapter and the state for replacing it: the generation of the newest
 * submission, the callback that receives item changes and the config whose executor diffs.
 */
public abstract class ListDiffer {
    public final ListUpdateCallback updateCallback;
    public final DiffSupport config;
    /** Raised on every submission; a diff result is applied only if it is still the newest. */
    public int generation;
    /** The current list, null until the first one is set. */
    public ArrayList list;
    /** Read-only view of the current list, empty before the first one. */
    public List readOnlyList = Collections.emptyList();

    /**
     * Callback and config are passed separately because each DiffSupport holds only one of them:
     * an adapter or an executor. Example: with generation at 4, a finished diff from generation 3
     * is dropped.
     */
    protected ListDiffer(ListUpdateCallback updateCallback, DiffSupport config) {
        this.updateCallback = updateCallback;
        this.config = config;
    }

    /** Tells the listeners that the current list was replaced. */
    public abstract void notifyListChanged();
}
