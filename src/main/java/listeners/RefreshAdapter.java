/*
 * Each pull to refresh launches a NotificationReloader for the activity in a newly created
 * coroutine scope on the main dispatcher. The stored kind does not change what onRefresh does.
 */
package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.notifications2.NotificationReloader;

import com.norberex.app.ui.NotificationActivity;

import coroutines.AppDispatchers;
import coroutines.CoroutineLauncher;

/**
 * Pull to refresh of the notification screen (kind 9, the only one): reloads the list.
 */
public final class RefreshAdapter implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final NotificationActivity activity;

    public RefreshAdapter(int kind, NotificationActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // A new scope is created on every refresh rather than kept in a field.
        CoroutineLauncher.launch(CoroutineLauncher.createScope(AppDispatchers.Main), new NotificationReloader(activity, null));
    }
}
