/*
 * Raw HTTP reply body and status code; isSuccessful is true for any 2xx code.
 */
package unified.vpn.sdk

data class CallbackData(
    val body: String,
    val httpCode: Int
) {
    val isSuccessful: Boolean
        get() = httpCode in 200..299
}
