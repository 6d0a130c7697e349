/*
 * Syncs the repository's notifications and reports the outcome through CoroutineLauncher on a
 * main-dispatcher scope: ShowSyncResult with the sync result on success, or ShowSyncError when any
 * step throws.
 */
package app.notifications

import android.util.Log
import coroutines.CoroutineLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Synchronise les notifications et transmet le résultat sur le thread principal.
 */
class NotificationSyncCheck(private val repository: WebAppInterface) {

    suspend fun execute() {
        try {
            val notifications = repository.notifications
            val synced = notifications.syncNotifications()
            CoroutineLauncher.launch(CoroutineScope(Dispatchers.Main), ShowSyncResult(synced, repository, null))
        } catch (e: Exception) {
            // Logs under the WebAppInterface tag before the error is reported.
            Log.e("WebAppInterface", "Erreur de synchronisation des notifications: ${e.message}", e)
            // The error report carries only the repository and no sync result.
            CoroutineLauncher.launch(CoroutineScope(Dispatchers.Main), ShowSyncError(repository, null))
        }
    }
}
