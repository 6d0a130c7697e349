package app.notifications2

import android.util.Log
import com.norberex.app.ui.NotificationActivity
import kotlinx.coroutines.withContext
import tasks.AllReadRunnable

suspend fun MarkAllNotificationsRead(activity: NotificationActivity) {
    val manager = activity.notificationManager
    Log.d("NotificationManager", "Marquage de toutes les notifications comme lues")
    // Runs on its own thread; this function does not wait for it.
    Thread(AllReadRunnable(8, manager)).start()
    withContext(kotlinx.coroutines.Dispatchers.Main) {
        val repo = activity.notificationRepository
        // The refresh indicator stays on while the list reloads.
        activity.refresher?.setRefreshing(true)
        repo.loadAll()
        activity.refresher?.setRefreshing(false)
    }
}
