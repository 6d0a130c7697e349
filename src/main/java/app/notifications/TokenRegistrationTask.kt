/*
 * POSTs a JSON body with user_id, token and device_info to register_firebase_token.php under
 * helper.baseUrl. It adds a Bearer header from the stored session_token when one exists. The call
 * reports true only when the server answers HTTP 200 and its JSON body has success set to true.
 * Any other status, a false or missing flag, a non-JSON body or any thrown exception yields false
 * after logging.
 */
package app.notifications

import android.os.Build
import android.util.Log
import logging.ErrorLogger
import managers.NotificationHelper
import org.json.JSONObject
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

/**
 * Envoie le token Firebase au backend PHP pour associé un appareil à un compte utilisateur.
 * Encapsule l'I/O réseau derrière une fonction `suspend` unique.
 */
internal class TokenRegistrationTask(
    private val helper: NotificationHelper,
    private val userId: String,
    private val token: String
) {

    suspend fun register(): Boolean = try {
        Log.d("NotificationManager", "Enregistrement du token Firebase auprès du serveur pour l'utilisateur $userId")
        val url = URL("${helper.baseUrl}/register_firebase_token.php")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
        connection.doOutput = true

        // An empty or missing session token sends the request without an Authorization header
        // rather than failing.
        val sessionToken = helper.preferences.sharedPreferences.getString("session_token", "") ?: ""
        if (sessionToken.isNotEmpty()) {
            connection.setRequestProperty("Authorization", "Bearer $sessionToken")
            Log.d("NotificationManager", "Token de session ajouté à la requête")
        }

        // Formatted as manufacturer, model, then the Android release in parentheses, for example
        // "Maker Model (Android 14)".
        val deviceInfo = "${Build.MANUFACTURER} ${Build.MODEL} (Android ${Build.VERSION.RELEASE})"
        val jsonData = JSONObject().apply {
            put("user_id", userId)
            put("token", token)
            put("device_info", deviceInfo)
        }
        val jsonString = jsonData.toString()

        OutputStreamWriter(connection.outputStream).use { writer ->
            writer.write(jsonString)
            writer.flush()
        }

        val responseCode = connection.responseCode
        Log.d("NotificationManager", "Réponse du serveur: $responseCode")
        if (responseCode == HttpURLConnection.HTTP_OK) {
            val response = connection.inputStream.bufferedReader().use { it.readText() }
            Log.d("NotificationManager", "Réponse: $response")
            // A 200 body that is not valid JSON makes this constructor throw, which the outer
            // catch turns into false.
            val jsonResponse = JSONObject(response)
            val success = jsonResponse.optBoolean("success", false)
            if (success) {
                Log.d("NotificationManager", "Token enregistré avec succès")
                true
            } else {
                // For example {"success":false} with no message field logs Erreur inconnue.
                val message = jsonResponse.optString("message", "Erreur inconnue")
                Log.e("NotificationManager", "Échec de l'enregistrement du token: $message")
                false
            }
        } else {
            // errorStream can be null, in which case the logged text falls back to the status
            // code, for example Erreur HTTP 500.
            val errorResponse = connection.errorStream?.bufferedReader()?.use { it.readText() }
                ?: "Erreur HTTP $responseCode"
            Log.e("NotificationManager", "Erreur lors de l'enregistrement du token: $errorResponse")
            false
        }
    } catch (e: Exception) {
        ErrorLogger.logError(e, StringBuilder("Exception lors de l'enregistrement du token: "), "NotificationManager")
        false
    }
}
