package app.notifications2

import android.util.Log
import android.view.View
import com.norberex.app.ui.NotificationActivity
import database.NotificationDatabase
import kotlinx.coroutines.withContext
import notification.Notification

suspend fun LoadNotificationsWork(activity: NotificationActivity) {
    val repo = activity.notificationRepository
    val limit = 50
    val list = mutableListOf<Notification>()
    // Newest first, capped at 50 rows.
    val cursor = (repo.holder as NotificationDatabase).readableDatabase.query(
        "notifications",
        null, null, null, null, null,
        "created_at DESC",
        limit.toString()
    )
    // The cursor is closed even if reading a row throws.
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
            // Only the stored value 1 counts as read; any other value is unread.
            val isRead = cur.getInt(colIsRead) == 1
            val createdAt = cur.getLong(colCreatedAt)
            // Optional columns are checked with isNull first so a missing value stays null.
            val senderId = if (cur.isNull(colSenderId)) null else cur.getInt(colSenderId)
            val senderName = if (cur.isNull(colSenderName)) null else cur.getString(colSenderName)
            val senderPicture = if (cur.isNull(colSenderPicture)) null else cur.getString(colSenderPicture)
            val link = if (cur.isNull(colLink)) null else cur.getString(colLink)
            list.add(
                Notification(
                    id = id,
                    content = content,
                    isRead = isRead,
                    createdAt = createdAt,
                    senderId = senderId,
                    senderName = senderName,
                    senderPicture = senderPicture,
                    link = link
                )
            )
        }
    }
    Log.d("NotificationRepository", "R\u00e9cup\u00e9ration de ${list.size} notifications depuis la base locale")
    // Show the loaded list on the main thread
    withContext(kotlinx.coroutines.Dispatchers.Main) {
        // The shown list is replaced wholesale, not merged.
        activity.listHolder.clear()
        activity.listHolder.addAll(list)
        activity.adapter?.notifyDataSetChanged()
        // The empty-state view shows only when no rows were loaded.
        if (activity.listHolder.isEmpty()) {
            activity.encouObject?.setVisibility(View.VISIBLE)
        } else {
            activity.encouObject?.setVisibility(View.GONE)
        }
    }
    val manager = activity.notificationManager
    // Runs after the views are updated.
    manager.updateNotifications()
}
