package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Base row holder of the app's lists. */
public abstract class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        // RecyclerView throws IllegalArgumentException for a null itemView.
        super(itemView);
    }
}
