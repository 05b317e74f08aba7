package unified.vpn.sdk

/**
 * Contains details about error.
 */
data class EventError(
    /**
     * Normalized error name.
     */
    val error: String,
    /**
     * Application error code.
     */
    val code: Int,
    /**
     * Additional info about error.
     */
    val details: String
)
