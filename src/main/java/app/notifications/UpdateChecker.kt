/*
 * Decides whether a newer app version should be offered. checkForUpdate reads the installed
 * versionName, obtains an UpdateInfo on the IO dispatcher, copies its fields into the public
 * properties, records the check time and compares versions. The companion's fetchUpdateInfo
 * performs a GET against update-check.php and, on any failure, returns the current version so a
 * comparison finds nothing newer. compareVersions ranks dot-separated numeric versions, and
 * getNetworkInfo builds a diagnostic string that checkForUpdate only logs. latestVersion stays
 * null until a check has fetched its result.
 */
package app.notifications

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.util.Log
import com.norberex.app.MainActivity
import logging.ErrorLogger
import managers.AppPreferences
import managers.NotificationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Vérifie la disponibilité d'une nouvelle version de l'application. Orchestre la
 * comparaison et la persistance ; délègue l'I/O HTTP à [UpdateFetcher] sur
 * [Dispatchers.IO].
 */
class UpdateChecker(val activity: MainActivity) {

    /**
     * Holds the ignored_version read by checkForUpdate and the last_update_check timestamp it
     * writes.
     */
    @JvmField val preferences = AppPreferences(activity, 1)

    /**
     * checkForUpdate sets this to true when it offers an update and never sets it to false.
     */
    var updateAvailable = false
    @JvmField var latestVersion: String? = null
    var updateDescription: String? = null
    /**
     * Holds a default until a check replaces it; a missing download_url in the fetched info also
     * falls back to the same default.
     */
    var downloadUrl: String = "https://app.example/downloads/latest.apk"
    var forceUpdate = false

    suspend fun checkForUpdate(): Boolean = try {
        // A null versionName or an unknown package both fall back to 1.0.0, so the comparison
        // still runs against a usable version.
        val currentVersion = try {
            activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: "1.0.0"
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("UpdateChecker", "Erreur lors de la récupération de la version: ${e.message}")
            "1.0.0"
        }
        Log.d("UpdateChecker", "Version actuelle de l'application: $currentVersion")

        val updatePrefs = preferences.sharedPreferences
        val ignoredVersion = updatePrefs.getString("ignored_version", "") ?: ""

        Log.d("UpdateChecker", "Informations réseau: ${getNetworkInfo()}")

        // The fetched result is cast to UpdateInfo. An exception here, or a failed cast, skips the
        // timestamp and ends in the outer catch returning false.
        val info = withContext(Dispatchers.IO) { UpdateFetcher(this@UpdateChecker, currentVersion, null).invoke(this, null) as UpdateInfo }
        latestVersion = info.version
        updateDescription = info.description
        downloadUrl = info.downloadUrl ?: "https://app.example/downloads/latest.apk"
        forceUpdate = info.forceUpdate

        Log.d(
            "UpdateChecker",
            "Informations de mise à jour reçues: version=$latestVersion, URL=$downloadUrl, forceUpdate=$forceUpdate"
        )

        // Recorded whenever the fetch returns, even when no update is found.
        updatePrefs.edit().putLong("last_update_check", System.currentTimeMillis()).apply()

        val latest = latestVersion
        val available = latest != null && compareVersions(latest, currentVersion) > 0
        // Example: current 1.2.0, latest 1.3 and ignored_version 1.3 give false unless
        // force_update is true, in which case the ignore is overridden and the result is true.
        if (available && (latest != ignoredVersion || forceUpdate)) {
            Log.d("UpdateChecker", "Mise à jour disponible: $latest (actuelle: $currentVersion)")
            updateAvailable = true
            true
        } else {
            Log.d("UpdateChecker", "Aucune mise à jour disponible. Version actuelle: $currentVersion")
            false
        }
    } catch (e: Exception) {
        ErrorLogger.logError(e, StringBuilder("Erreur lors de la vérification des mises à jour: "), "UpdateChecker")
        false
    }

    companion object {
        @JvmStatic
        fun fetchUpdateInfo(currentVersion: String, timeout: Int): UpdateInfo {
            var connection: HttpURLConnection? = null
            try {
                // currentVersion is appended to the query string as is.
                val apiUrl = "${NotificationHelper.apiBaseUrl()}/app/update-check.php?version=$currentVersion&device=android"
                Log.d("UpdateChecker", "Vérification de mise à jour avec URL: $apiUrl")

                val url = URL(apiUrl)
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.connectTimeout = timeout
                connection.readTimeout = timeout

                val responseCode = connection.responseCode
                Log.d("UpdateChecker", "Code de réponse HTTP: $responseCode")

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val response = connection.inputStream.bufferedReader().use { it.readText() }
                    Log.d("UpdateChecker", "Réponse du serveur: $response")

                    val json = JSONObject(response)
                    // A missing or false success flag falls through to the fallback. A success
                    // body without version makes getString throw, which the catch below handles.
                    if (json.has("success") && json.getBoolean("success")) {
                        val version = json.getString("version")
                        val description = if (json.has("description")) json.getString("description") else null
                        val downloadUrl = if (json.has("download_url")) json.getString("download_url") else null
                        val forceUpdate = if (json.has("force_update")) json.getBoolean("force_update") else false
                        return UpdateInfo(version, description, downloadUrl, forceUpdate)
                    } else {
                        Log.e("UpdateChecker", "Réponse API incorrecte: success=false")
                        val message = if (json.has("message")) json.getString("message") else "Erreur inconnue"
                        Log.e("UpdateChecker", "Message d'erreur: $message")
                    }
                } else {
                    Log.e("UpdateChecker", "Erreur HTTP: $responseCode")
                    val errorStream = connection.errorStream
                    val errorMsg = if (errorStream != null) errorStream.bufferedReader().use { it.readText() } else ""
                    Log.e("UpdateChecker", "Message d'erreur du serveur: $errorMsg")
                }

                // The fallback echoes currentVersion, so compareVersions returns 0 and no update
                // is reported.
                return UpdateInfo(currentVersion, null, "https://app.example/downloads/latest.apk", false)
            } catch (e: Exception) {
                Log.e("UpdateChecker", "Exception lors de la vérification des mises à jour: ${e.message}", e)
                return UpdateInfo(currentVersion, null, "https://app.example/downloads/latest.apk", false)
            } finally {
                // Runs on every return path, including the fallbacks and the successful parse.
                connection?.disconnect()
            }
        }

        /**
         * Numeric comparison by dot-separated segments; missing or non-numeric segments count as
         * 0. For example "1.10" vs "1.9" gives 1, "1.0" vs "1" gives 0, and "1.2b" vs "1.2" gives
         * -1 because "2b" becomes 0.
         */
        fun compareVersions(version1: String, version2: String): Int {
            Log.d("UpdateChecker", "Comparaison des versions: $version1 vs $version2")

            val parts1 = version1.split(".")
            val parts2 = version2.split(".")
            val length = maxOf(parts1.size, parts2.size)

            for (i in 0 until length) {
                val v1 = if (i < parts1.size) parts1[i].toIntOrNull() ?: 0 else 0
                val v2 = if (i < parts2.size) parts2[i].toIntOrNull() ?: 0 else 0
                val result = if (v1 < v2) -1 else if (v1 == v2) 0 else 1
                // The first differing segment decides, so 2.0 against 1.99 returns 1 at index 0
                // without looking at later segments.
                if (result != 0) return result
            }
            return 0
        }
    }

    fun getNetworkInfo(): String {
        return try {
            val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)

            // With no active network, capabilities is null and both flags read false.
            val hasInternet = capabilities?.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            val isValidated = capabilities?.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
            // Transports are tested in this order and the first match wins, so a network with both
            // VPN and WiFi transports reports WiFi.
            val transport = when {
                capabilities?.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) == true -> "WiFi"
                capabilities?.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "Cellular"
                capabilities?.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET) == true -> "Ethernet"
                capabilities?.hasTransport(android.net.NetworkCapabilities.TRANSPORT_VPN) == true -> "VPN"
                else -> "Unknown"
            }

            "Transport=$transport, Internet=$hasInternet, Validated=$isValidated"
        } catch (e: Exception) {
            "Error getting network info: ${e.message}"
        }
    }
}
