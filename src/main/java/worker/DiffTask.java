/*
 * Computes a DiffUtil result between oldList and newList on whatever thread runs this task. It
 * then posts to AsyncDiffer's main-thread executor, which publishes newList in the ListDiffer and
 * dispatches the updates. On the main thread, the generation captured at construction is compared
 * with the differ's current one, so a diff that finishes after a newer submission is dropped.
 */
package worker;

import androidx.recyclerview.widget.DiffUtil;

import diff.ListDiffer;

import notification.Notification;

import recycler.AsyncDiffer;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Diffs two notification lists off the main thread (same item = same id, same contents = equal),
 * then applies the result on the main thread if no newer list was submitted meanwhile.
 */
public final class DiffTask implements Runnable {
    public final ListDiffer differ;
    public final ArrayList oldList;
    public final ArrayList newList;
    /**
     * The value of differ.generation when this diff was requested.
     */
    public final int generation;

    public DiffTask(ListDiffer differ, ArrayList oldList, ArrayList newList, int generation) {
        this.differ = differ;
        this.oldList = oldList;
        this.newList = newList;
        this.generation = generation;
    }

    @Override
    public void run() {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                // Items match by id. The elements of both lists are cast to Notification, so any
                // other element type throws here.
                return ((Notification) oldList.get(oldPosition)).id == ((Notification) newList.get(newPosition)).id;
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldList.get(oldPosition).equals(newList.get(newPosition));
            }
        });
        AsyncDiffer.mainThreadExecutor.execute(() -> {
            if (this.differ.generation == this.generation) {
                // The list fields are replaced before the updates are dispatched, so adapter
                // callbacks already read the new list.
                this.differ.list = this.newList;
                this.differ.readOnlyList = Collections.unmodifiableList(this.newList);
                result.dispatchUpdatesTo(this.differ.updateCallback);
                this.differ.notifyListChanged();
            }
        });
    }
}
