package app.notifications2

import android.util.Log
import com.norberex.app.ui.NotificationActivity
import kotlinx.coroutines.withContext
import jobs.BackgroundJob

suspend fun MarkAllNotificationsRead(activity: NotificationActivity) {
    val manager = activity.notificationManager
    Log.d("NotificationManager", "Marquage de toutes les notifications comme lues")
    // Runs on its own thread; the reload below waits for it, so it shows the read state.
    Thread(BackgroundJob(8, manager)).apply { start() }.join()
    withContext(kotlinx.coroutines.Dispatchers.Main) {
        // The refresh indicator stays on while the list reloads.
        activity.swipeRefresh?.setRefreshing(true)
        activity.loadNotifications()
        activity.swipeRefresh?.setRefreshing(false)
    }
}
