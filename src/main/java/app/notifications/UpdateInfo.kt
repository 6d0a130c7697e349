package app.notifications

/**
 * What the server says of the latest version; downloadUrl is null when it gives none.
 */
data class UpdateInfo(
    val version: String,
    val description: String?,
    val downloadUrl: String?,
    val forceUpdate: Boolean
)
