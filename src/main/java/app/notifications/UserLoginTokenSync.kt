/*
 * After login, initializes the Firebase token on IO, waits one second, reads the stored token from
 * shared preferences, registers it for the user if it is non-empty, then syncs notifications; any
 * exception is logged and skips the remaining steps.
 */
package app.notifications

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Après la connexion : initialise le token Firebase, l'enregistre pour l'utilisateur
 * puis synchronise les notifications.
 */
class UserLoginTokenSync(private val repository: WebAppInterface, private val userId: String) {

    suspend fun execute() {
        val notifications = repository.notifications
        try {
            withContext(Dispatchers.IO) { FirebaseTokenInitializer(notifications).initialize() }
            // Courte pause avant de relire le token enregistré
            delay(1000)
            // A missing key gives the empty default, and orEmpty also turns a null into empty,
            // which then skips registration.
            var token = repository.preferences.sharedPreferences.getString("firebase_token", "").orEmpty()
            if (token.isNotEmpty()) {
                Log.d("WebAppInterface", "Enregistrement du token après connexion: $userId")
                withContext(Dispatchers.IO) { TokenRegistrationTask(notifications, userId, token).register() }
            } else {
                Log.w("WebAppInterface", "Token Firebase vide après tentative d'initialisation")
            }
            // Runs whether or not a token was registered.
            notifications.syncNotifications()
        } catch (e: Exception) {
            Log.e("WebAppInterface", "Erreur lors de l'initialisation après setUserId: ${e.message}", e)
        }
    }
}
