/*
 * Reads the 50 newest notification rows from the local database into Notification objects and
 * hands the finished list to NotificationListUpdater on the main thread. The query and cursor loop
 * run on whatever dispatcher called this function; only the display step switches to Main. After
 * the list is shown, control returns to the caller's context and the manager's updateNotifications
 * runs last.
 */
package app.notifications2

import android.util.Log
import com.norberex.app.ui.NotificationActivity
import kotlinx.coroutines.withContext
import notification.Notification

suspend fun LoadNotificationsWork(activity: NotificationActivity) {
    val repo = activity.notificationManager.repository
    val limit = 50
    val list = mutableListOf<Notification>()
    // No selection or grouping is passed, so every row qualifies. Rows are ordered newest first,
    // and the limit "50" keeps only the 50 most recent.
    val cursor = repo.dbHelper.readableDatabase.query(
        "notifications",
        null, null, null, null, null,
        "created_at DESC",
        limit.toString()
    )
    cursor.use { cur ->
        val colId = cur.getColumnIndex("id")
        val colContent = cur.getColumnIndex("content")
        val colIsRead = cur.getColumnIndex("is_read")
        val colCreatedAt = cur.getColumnIndex("created_at")
        val colSenderId = cur.getColumnIndex("sender_id")
        val colSenderName = cur.getColumnIndex("sender_name")
        val colSenderPicture = cur.getColumnIndex("sender_pic")
        val colLink = cur.getColumnIndex("link")
        while (cur.moveToNext()) {
            val id = cur.getInt(colId)
            val content = cur.getString(colContent)
            // Only the stored integer 1 counts as read; 0 or any other value gives false.
            val isRead = cur.getInt(colIsRead) == 1
            val createdAt = cur.getLong(colCreatedAt)
            // Each nullable column is tested with isNull first, so a NULL stays null instead of
            // being read as a number or string.
            val senderId = if (cur.isNull(colSenderId)) null else cur.getInt(colSenderId)
            val senderName = if (cur.isNull(colSenderName)) null else cur.getString(colSenderName)
            val senderPicture = if (cur.isNull(colSenderPicture)) null else cur.getString(colSenderPicture)
            val link = if (cur.isNull(colLink)) null else cur.getString(colLink)
            list.add(
                Notification(
                    id,
                    content,
                    isRead,
                    createdAt,
                    senderId,
                    senderName,
                    senderPicture,
                    link
                )
            )
        }
    }
    Log.d("NotificationRepository", "R\u00e9cup\u00e9ration de ${list.size} notifications depuis la base locale")
    // Show the loaded list on the main thread
    withContext(kotlinx.coroutines.Dispatchers.Main) {
        // The shown list is replaced wholesale through the adapter's differ; an empty list shows the
        // empty-state view instead.
        NotificationListUpdater(activity, ArrayList(list), null).invoke(this, null)
    }
    // This runs only after the main-thread update has finished.
    activity.notificationManager.updateNotifications()
}
