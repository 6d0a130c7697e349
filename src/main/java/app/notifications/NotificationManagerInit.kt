/*
 * Suspends while the service's notification manager syncs notifications; exceptions reach the
 * caller.
 */
package app.notifications

import com.norberex.app.FirebaseMessagingService

class NotificationManagerInit(val service: FirebaseMessagingService) {

    suspend fun execute() {
        service.notificationManager.syncNotifications()
    }
}
