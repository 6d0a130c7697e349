/*
 * Runs FirebaseTokenInitializer on the IO dispatcher for the application's notification manager
 * and logs the outcome under the application's tag.
 */
package app.notifications

import android.util.Log
import com.norberex.app.MyApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FirebaseTokenInit(val application: MyApplication) {

    suspend fun execute() {
        val tag = application.TAG
        try {
            val notificationManager = application.notificationManager
            withContext(Dispatchers.IO) { FirebaseTokenInitializer(notificationManager).initialize() }
            Log.d(tag, "Initialisation du token Firebase terminée")
        } catch (e: Exception) {
            Log.e(tag, "Erreur lors de l'initialisation du token Firebase", e)
        }
    }
}
