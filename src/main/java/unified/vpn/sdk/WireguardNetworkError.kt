/*
 * Holds HTTP status codes 403, 404 and 500 as named constants.
 */
package unified.vpn.sdk

internal class WireguardNetworkError {
    companion object {
        const val CODE_FORBIDDEN = 403
        const val CODE_SESSION_NOT_FOUND = 404
        const val CODE_INTERNAL_SERVER_ERROR = 500
    }
}
