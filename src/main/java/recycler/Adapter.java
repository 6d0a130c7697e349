package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Base adapter of the app's lists, which have a single row type. */
public abstract class Adapter extends RecyclerView.Adapter<ViewHolder> {

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is dropped, so every row gets the same kind of holder.
        return onCreateViewHolder(parent);
    }

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);
}
