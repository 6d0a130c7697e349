/*
 * Registers the token for the user through the service's notification helper, running
 * TokenRegistrationTask on the IO dispatcher; exceptions are not caught here.
 */
package app.notifications

import com.norberex.app.FirebaseMessagingService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TokenForwarder(val service: FirebaseMessagingService, private val token: String, private val userId: String) {

    suspend fun execute() {
        val notifications: managers.NotificationHelper = service.notificationManager
        withContext(Dispatchers.IO) { TokenRegistrationTask(notifications, userId, token).register() }
    }
}
