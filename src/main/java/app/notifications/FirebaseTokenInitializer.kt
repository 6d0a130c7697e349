/*
 * Fetches the Firebase Messaging token, saves it in shared preferences under firebase_token,
 * subscribes the device to the notifications topic and, when a user_id is stored, registers the
 * token with the backend on the IO dispatcher. Failures before the token is saved make initialize
 * return false. Neither the topic subscription nor the Boolean from registration affects its true
 * result.
 */
package app.notifications

import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import logging.ErrorLogger
import managers.NotificationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * Orchestre la récupération du token Firebase Messaging, sa persistance locale
 * et son abonnement au topic global. Si un identifiant utilisateur est connu,
 * l'enregistrement auprès du backend est délégué à [TokenRegistrationTask].
 */
internal class FirebaseTokenInitializer(private val helper: NotificationHelper) {

    /**
     * Returns false when the token lookup throws or yields an empty string. The inner catch
     * returns from initialize itself, not just from the try expression.
     */
    suspend fun initialize(): Boolean {
        Log.d("NotificationManager", "Initialisation de Firebase Messaging...")
        return try {
            val token = try {
                lookupFirebaseToken()
            } catch (e: Exception) {
                Log.e("NotificationManager", "Erreur lors de la récupération du token Firebase: ${e.message}")
                return false
            }
            if (token.isEmpty()) {
                Log.e("NotificationManager", "Token Firebase vide")
                return false
            }
            Log.d("NotificationManager", "Token Firebase récupéré: ${token.take(15)}...")
            helper.preferences.sharedPreferences.edit().putString("firebase_token", token).apply()
            subscribeToGlobalTopic()
            val userId = helper.preferences.sharedPreferences.getString("user_id", "") ?: ""
            if (userId.isNotEmpty()) {
                // register does blocking HttpURLConnection I/O, so it is moved off the caller's
                // dispatcher, and its Boolean result is discarded.
                withContext(Dispatchers.IO) {
                    TokenRegistrationTask(helper, userId, token).register()
                }
            }
            true
        } catch (e: Exception) {
            ErrorLogger.logError(e, StringBuilder("Erreur lors de l'initialisation Firebase: "), "NotificationManager")
            false
        }
    }

    private suspend fun lookupFirebaseToken(): String {
        val firebaseMessaging = FirebaseMessaging.getInstance()
        return firebaseMessaging.token.await()
    }

    /**
     * Errors are logged and swallowed, so a failed subscription leaves the already saved token in
     * place and initialize still succeeds.
     */
    private suspend fun subscribeToGlobalTopic() {
        try {
            val firebaseMessaging = FirebaseMessaging.getInstance()
            firebaseMessaging.subscribeToTopic("notifications").await()
            Log.d("NotificationManager", "Inscrit au topic 'notifications'")
        } catch (e: Exception) {
            Log.e("NotificationManager", "Erreur lors de l'inscription au topic: ${e.message}")
        }
    }
}
