/*
 * Pulls a user's notifications from a remote JSON API, turns them into Notification objects and
 * keeps them in a local SQLite table named notifications. fetchNotifications sends the request and
 * hands the body to parseNotifications, but it does not store anything; the caller passes the
 * returned list to saveNotifications. getUnreadCount, markAsRead and markAllAsRead work only on
 * that local table. All methods share the same database helper and preferences store, which
 * supplies session_token for requests and user_id for the read-marking threads. fetchNotifications
 * blocks on network I/O, and Android rejects network calls on the main thread, so it must be
 * called from a background thread.
 */
package app.notification

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import database.NotificationDatabase
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import notification.Notification
import org.json.JSONObject
import managers.AppPreferences

class NotificationRepository

{
    // Opens the local database file notifications.db at schema version 1; every method here reads
    // or writes through it.
    val dbHelper: NotificationDatabase
    private val preferences: AppPreferences

    constructor(context: Context) {
        this.dbHelper = NotificationDatabase(context, "notifications.db", null, 1)
        this.preferences = AppPreferences(context, 1)
    }

    // API_URL has a custom getter, so the base URL is read again on every access rather than fixed
    // when the class loads.
    companion object {
        // URL de l'API PHP
        private val API_URL get() = managers.NotificationHelper.apiBaseUrl() + "/notifications/get.php"
    }

    // COUNT(*) always yields one row, so the result is the number of rows with is_read equal to 0;
    // count stays 0 only if the cursor has no first row.
    fun getUnreadCount(): Int {
        var count = 0
        val db = dbHelper.readableDatabase
        val cursor = db.rawQuery(
            "SELECT COUNT(*) FROM notifications WHERE is_read = 0",
            null
        )

        // use closes the cursor even if reading it throws.
        cursor.use {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0)
                Log.d("NotificationRepository", "Nombre de notifications non lues: $count")
            }
        }

        return count
    }

    // Récupérer les notifications depuis le serveur
    fun fetchNotifications(userId: String?, lastSyncTime: Long): List<Notification> {
        try {
            Log.d(
                "NotificationRepository",
                "Tentative de récupération des notifications: userId=$userId, depuis=$lastSyncTime"
            )

            // lastSyncTime is in milliseconds and the server gets seconds through integer
            // division, so 1700000000123 becomes since=1700000000; userId is concatenated as
            // given, and a null becomes the text null.
            var apiUrl: URL = URL(API_URL + "?user_id=" + userId + "&since=" + (lastSyncTime / 1000))
            Log.d("NotificationRepository", "URL de requête: $apiUrl")

            val conn = apiUrl.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            // Connecting and reading each give up after 15 seconds, and the timeout exception
            // lands in the outer catch.
            conn.connectTimeout = 15000
            conn.readTimeout = 15000

            // Ajouter l'en-tête d'autorisation
            val sessionToken = preferences.sharedPreferences.getString("session_token", "") ?: ""
            // A missing or empty token ends the call with an empty list before any request is
            // sent, because openConnection does not connect.
            if (sessionToken.isEmpty()) {
                Log.e(
                    "NotificationRepository",
                    "Token de session non disponible, authentification impossible"
                )
                return emptyList()
            }
            conn.setRequestProperty("Authorization", "Bearer $sessionToken")
            Log.d(
                "NotificationRepository",
                "En-tête d'autorisation ajouté"
            )

            // Reading responseCode is what actually sends the request and waits for the status
            // line.
            val responseCode = conn.responseCode
            Log.d("NotificationRepository", "Code de réponse HTTP: $responseCode")

            // Only status 200 is parsed; any other code, including other 2xx codes, goes to the
            // error branch.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val reader = BufferedReader(
                    InputStreamReader(conn.inputStream, Charsets.UTF_8)
                )

                val response = reader.use { it.readText() }

                // The log keeps at most the first 500 characters of the body, and "..." is
                // appended even when nothing was cut.
                Log.d(
                    "NotificationRepository",
                    "Réponse reçue: " + response.substring(0, minOf(response.length, 500)) + "..."
                )
                // Analyser la réponse JSON
                return parseNotifications(response)
            } else {
                // Lire le message d'erreur
                val errorStream = conn.errorStream
                // errorStream is null when the server sent no error body, so a fixed message is
                // logged instead.
                val errorResponse = if (errorStream == null) {
                    "Pas de message d'erreur"
                } else {
                    val errorReader = BufferedReader(
                        InputStreamReader(errorStream, Charsets.UTF_8)
                    )
                    errorReader.use { it.readText() }
                }

                Log.e(
                    "NotificationRepository",
                    "Erreur HTTP: $responseCode - $errorResponse"
                )
                return emptyList()
            }
        } catch (e: Exception) {
            // Any failure (bad URL, timeout, I/O error) also returns an empty list, so callers
            // cannot tell a failure apart from having no new notifications.
            Log.e(
                "NotificationRepository",
                "Exception lors de la récupération des notifications: " + e.message,
                e
            )
            return emptyList()
        }
    }

    // Analyser la réponse JSON du serveur
    fun parseNotifications(json: String?): MutableList<Notification> {
        // On a parse error, the loop stops and the items already added are still returned, so a
        // bad item at index 3 leaves items 0 to 2 in the result.
        val notifications: MutableList<Notification> = ArrayList<Notification>()

        try {
            val response = JSONObject(json)

            // A missing success key or success=false yields an empty list, and the server's
            // message is logged if it has one.
            if (!response.has("success") || !response.getBoolean("success")) {
                Log.e(
                    "NotificationRepository",
                    "Erreur API: " + (if (response.has("message")) response.getString(
                        "message"
                    )
                    else "Réponse incorrecte")
                )
                return notifications
            }

            // getJSONArray throws if notifications is absent, and the outer catch then returns the
            // empty list.
            val notificationsArray = response.getJSONArray("notifications")
            Log.d(
                "NotificationRepository",
                "Nombre de notifications reçues: " + notificationsArray.length()
            )

            for (i in 0..<notificationsArray.length()) {
                val notificationJson = notificationsArray.getJSONObject(i)

                // id, content, is_read and created_at are required: a missing one throws and ends
                // the loop. is_read is true only for the integer 1.
                val id = notificationJson.getInt("id")
                val content = notificationJson.getString("content")
                val isRead =
                    (notificationJson.getInt("is_read") == 1)
                val createdAtStr = notificationJson.getString("created_at")

                // Defaults to the current time, so a date that cannot be parsed still yields a
                // notification, just with the time it was parsed.
                var createdAt: Long = System.currentTimeMillis()

                try {
                    // SimpleDateFormat reads the text in the device's default time zone, so the
                    // same server string maps to different epoch values on devices set to
                    // different zones.
                    val dateFormat: SimpleDateFormat = SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.getDefault()
                    )
                    val date = dateFormat.parse(createdAtStr)
                    if (date != null) {
                        createdAt = date.time
                    }
                } catch (e: Exception) {
                    Log.e(
                        "NotificationRepository",
                        "Erreur de parsing de date: $createdAtStr", e
                    )
                }

                // These four fields are optional: a missing key or a JSON null both become a
                // Kotlin null.
                val senderId =
                    if (notificationJson.has("sender_id") && !notificationJson.isNull(
                            "sender_id"
                        )
                    ) notificationJson.getInt(
                        "sender_id"
                    )
                    else null
                val senderName =
                    if (notificationJson.has("sender_name") && !notificationJson.isNull(
                            "sender_name"
                        )
                    ) notificationJson.getString(
                        "sender_name"
                    )
                    else null
                val senderPic =
                    if (notificationJson.has("sender_pic") && !notificationJson.isNull(
                            "sender_pic"
                        )
                    ) notificationJson.getString(
                        "sender_pic"
                    )
                    else null
                val link =
                    if (notificationJson.has("link") && !notificationJson.isNull(
                            "link"
                        )
                    ) notificationJson.getString(
                        "link"
                    )
                    else null

                val notification: Notification = Notification(
                    id,
                    content,
                    isRead,
                    createdAt,
                    senderId,
                    senderName,
                    senderPic,
                    link
                )

                notifications.add(notification)
                Log.d(
                    "NotificationRepository",
                    "Notification parsée: id=$id, contenu=$content"
                )
            }
        } catch (e: Exception) {
            Log.e(
                "NotificationRepository",
                "Erreur lors du parsing des notifications: " + e.message,
                e
            )
        }

        return notifications
    }

    // Sauvegarder les notifications dans la base de données locale
    fun saveNotifications(notifications: List<Notification>) {
        Log.d(
            "NotificationRepository",
            "Sauvegarde de " + notifications.size + " notifications en base locale"
        )
        val db = dbHelper.writableDatabase
        // The inserts are all committed at once or not at all: if one throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of this
        // call.
        db.beginTransaction()

        try {
            for (notification in notifications) {
                val values = ContentValues().apply {
                    put("id", notification.id)
                    put("content", notification.content)
                    put("is_read", if (notification.isRead) 1 else 0)
                    put("created_at", notification.createdAt)
                    put("sender_id", notification.senderId)
                    put("sender_name", notification.senderName)
                    put("sender_pic", notification.senderPic)
                    put("link", notification.link)
                }
                // CONFLICT_REPLACE deletes a row that clashes on a unique or primary key of the
                // table and inserts the new values. So if id is such a key, saving an already
                // stored notification overwrites it.
                db.insertWithOnConflict(
                    "notifications",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            db.setTransactionSuccessful()
            Log.d("NotificationRepository", "Sauvegarde des notifications réussie")
        } catch (e: Exception) {
            Log.e(
                "NotificationRepository",
                "Erreur lors de la sauvegarde des notifications: " + e.message,
                e
            )
        } finally {
            // In finally so the transaction is always closed, whether the loop finished or threw.
            db.endTransaction()
        }
    }

    // Marquer une notification comme lue
    fun markAsRead(notificationId: Int) {
        Log.d(
            "NotificationRepository",
            "Marquage de la notification $notificationId comme lue"
        )
        val db = dbHelper.writableDatabase

        val values = ContentValues().apply {
            put("is_read", 1)
        }

        // Changes only the local row; an id that is not stored updates nothing and raises no
        // error.
        db.update(
            "notifications",
            values,
            "id = ?",
            arrayOf<String>(notificationId.toString())
        )

        // Runs off the caller's thread and reads user_id, where the default -1 stands for no
        // stored user.
        Thread(Runnable {
            try {
                val userId = preferences.sharedPreferences.getInt("user_id", -1)
                if (userId == -1) {
                    Log.e(
                        "NotificationRepository",
                        "ID utilisateur non disponible pour marquer la notification comme lue"
                    )
                    return@Runnable
                }
            } catch (e: Exception) {
                Log.e(
                    "NotificationRepository",
                    "Erreur lors de la synchronisation du marquage de lecture: " + e.message,
                    e
                )
            }
        }).start()
    }

    // Marquer toutes les notifications comme lues
    fun markAllAsRead() {
        Log.d("NotificationRepository", "Marquage de toutes les notifications comme lues")
        val db = dbHelper.writableDatabase

        val values = ContentValues().apply {
            put("is_read", 1)
        }

        // The filter limits the update to unread rows, so rows already marked read are left
        // untouched.
        db.update(
            "notifications",
            values,
            "is_read = 0",
            null
        )

        // Same background check as in markAsRead, reading user_id with -1 as the missing value.
        Thread(Runnable {
            try {
                val userId = preferences.sharedPreferences.getInt("user_id", -1)
                if (userId == -1) {
                    Log.e(
                        "NotificationRepository",
                        "ID utilisateur non disponible pour marquer toutes les notifications comme lues"
                    )
                    return@Runnable
                }
            } catch (e: Exception) {
                Log.e(
                    "NotificationRepository",
                    "Erreur lors de la synchronisation du marquage global de lecture: " + e.message,
                    e
                )
            }
        }).start()
    }
}
