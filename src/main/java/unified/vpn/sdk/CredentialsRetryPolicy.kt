/*
 * Decides retries for credential requests after normalizing the error with ExceptionExtensions and
 * unwrapping it.
 */
package unified.vpn.sdk

import java.net.UnknownHostException

internal class CredentialsRetryPolicy : RetryService.IRetry {

    override fun shouldRetry(attempt: Int, e: Throwable): Boolean {
        val wrapped = ExceptionExtensions.exceptionFromApi(e)
        val unWrapped = VpnException.unWrap(wrapped)
        if (unWrapped is NetworkRelatedException) {
            val cause = unWrapped.cause
            // Only unresolved hosts keep retrying; other network failures get a single attempt
            if (cause is NetworkException && cause.cause !is UnknownHostException) {
                // Attempt 0 returns true, and attempt 1 or higher returns false.
                return attempt < 1
            }
        }
        // Every other error, including an unresolved host, is retried.
        return true
    }
}
