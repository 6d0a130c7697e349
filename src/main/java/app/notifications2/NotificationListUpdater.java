/*
 * A suspend block, tied to one NotificationActivity and an already loaded list, that applies that
 * list to the screen. It stops the pull-to-refresh spinner. It then either shows the empty view
 * and hides the list and the mark-all-read button, or does the reverse and submits the list to the
 * adapter's differ. Every view field it reads must be initialized, or the uninitialized-property
 * error is thrown. invoke runs the body at once through create and invokeSuspend without
 * suspending, so the thread that calls it is the one that changes the views.
 */
package app.notifications2;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.conversation.ConversationAdapter;
import kotlin.Unit;

import com.norberex.app.ui.NotificationActivity;

import kotlin.coroutines.Continuation;

import diff.ListDiffer;

import kotlin.jvm.functions.Function2;

import results.ResultChecks;

import reflect.support.DebugLog;

import coroutineimpl.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import worker.DiffTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class NotificationListUpdater extends SuspendLambda implements Function2 {
    public final NotificationActivity activity;
    /**
     * The list to display. On the first submission it is stored in the differ exactly as passed,
     * not copied.
     */
    public final ArrayList notifications;

    public NotificationListUpdater(NotificationActivity notificationActivity, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);

        this.activity = notificationActivity;
        this.notifications = arrayList;
    }

    // Shows the loaded list, or the empty view when there is nothing to show
    @Override
    public final Object invokeSuspend(Object obj) {
        // If the resumed value is a failure, it is rethrown before any view is touched.
        ResultChecks.throwOnFailure(obj);
        NotificationActivity notificationActivity = this.activity;
        SwipeRefreshLayout swipeRefreshLayout = notificationActivity.swipeRefresh;
        if (swipeRefreshLayout == null) {
            DebugLog.throwUninitialized("swipeRefresh");
            throw null;
        }
        // The spinner is stopped in both cases, for an empty result and for a non-empty one.
        swipeRefreshLayout.setRefreshing(false);
        ArrayList items = this.notifications;
        // An empty result changes only visibility. The differ keeps whatever list it held before.
        if (items.isEmpty()) {
            View view = notificationActivity.recyclerView;
            if (view == null) {
                DebugLog.throwUninitialized("recyclerView");
                throw null;
            }
            view.setVisibility(View.GONE);
            View view2 = notificationActivity.emptyView;
            if (view2 == null) {
                DebugLog.throwUninitialized("emptyView");
                throw null;
            }
            view2.setVisibility(View.VISIBLE);
            View view3 = notificationActivity.markAllReadButton;
            if (view3 == null) {
                DebugLog.throwUninitialized("markAllReadButton");
                throw null;
            }
            view3.setVisibility(View.GONE);
        } else {
            View view4 = notificationActivity.recyclerView;
            if (view4 == null) {
                DebugLog.throwUninitialized("recyclerView");
                throw null;
            }
            view4.setVisibility(View.VISIBLE);
            View view5 = notificationActivity.emptyView;
            if (view5 == null) {
                DebugLog.throwUninitialized("emptyView");
                throw null;
            }
            view5.setVisibility(View.GONE);
            View view6 = notificationActivity.markAllReadButton;
            if (view6 == null) {
                DebugLog.throwUninitialized("markAllReadButton");
                throw null;
            }
            view6.setVisibility(View.VISIBLE);
            ConversationAdapter conversationAdapter = notificationActivity.adapter;
            if (conversationAdapter == null) {
                DebugLog.throwUninitialized("adapter");
                throw null;
            }
            ListDiffer differ = conversationAdapter.differ;
            // The incremented generation is captured in i before any diff starts. It is passed to
            // DiffTask together with the old and new lists.
            int i = differ.generation + 1;
            differ.generation = i;
            ArrayList list = differ.list;
            // Submitting the same ArrayList instance again changes nothing except the generation
            // counter.
            if (items != list) {
                // On the first submission there is nothing to diff against, so the whole list is
                // reported as inserted at position 0. For example, 5 items give onInserted(0, 5).
                if (list == null) {
                    differ.list = items;
                    List unmodifiableList = Collections.unmodifiableList(items);
                    differ.readOnlyList = unmodifiableList;
                    differ.updateCallback.onInserted(0, unmodifiableList.size());
                    differ.notifyListChanged();
                } else {
                    // Later submissions diff on the config's executor, which this cast requires to
                    // be an ExecutorService. The readOnlyList and the callbacks are left to
                    // DiffTask.
                    ExecutorService executorService = (ExecutorService) differ.config.executor;
                    executorService.execute(new DiffTask(differ, list, items, i));
                }
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // Each run gets a fresh instance with the same activity and list. The scope argument is
        // not used.
        return new NotificationListUpdater(this.activity, this.notifications, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only type-checked by the cast. create ignores it.
        NotificationListUpdater updater = (NotificationListUpdater) create((Continuation) obj2, (CoroutineScope) obj);
        Unit unitResult = Unit.INSTANCE;
        updater.invokeSuspend(unitResult);
        return unitResult;
    }
}
