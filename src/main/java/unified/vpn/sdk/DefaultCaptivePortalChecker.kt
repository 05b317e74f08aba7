/*
 * Decides whether a captive portal is present from a single blocking HTTP request on the caller's
 * thread. The answer goes to the CompletableCallback: complete on 204, or error with
 * CaptivePortalException on any other code. Any failure to get an answer also completes, so
 * failures never block the connection.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.Bundle
import java.net.HttpURLConnection
import java.net.URL

// Probes the platform's generate_204 URL: any other answer means a captive portal intercepts traffic.
class DefaultCaptivePortalChecker : CaptivePortalChecker {
    override fun checkCaptivePortal(context: Context, router: VpnRouter?, callback: CompletableCallback, extra: Bundle) {
        try {
            val connection = URL(CHECK_URL).openConnection() as HttpURLConnection
            // With 5000 ms for connect and another 5000 ms for read, one check can block for about
            // ten seconds.
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            // Redirects are not followed, so a portal's 302 is reported as code 302 and not as the
            // page it points to.
            connection.instanceFollowRedirects = false
            val code = try {
                connection.responseCode
            } finally {
                connection.disconnect()
            }
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                callback.complete()
            } else {
                callback.error(CaptivePortalException("Captive portal detected, http code: $code"))
            }
        } catch (e: Throwable) {
            callback.complete()
        }
    }

    companion object {
        private const val CHECK_URL = "http://connectivitycheck.gstatic.com/generate_204"
        private const val TIMEOUT_MS = 5000
    }
}
