/*
 * Times how long a host takes to answer a reachability probe, in milliseconds on the monotonic
 * clock; unreachable hosts and any thrown error both yield 30000.
 */
package unified.vpn.sdk

import android.os.SystemClock

import java.net.InetAddress

class LatencyCalculator {

    companion object {
        private val LOGGER = Logger.create("LatencyCalculator")
    }

    fun calculate(ipAddress: String): Long {
        return try {
            val start = SystemClock.elapsedRealtime()
            // Timing includes name resolution.
            if (InetAddress.getByName(ipAddress).isReachable(
                    30000
                )
            ) {
                SystemClock.elapsedRealtime() - start
            } else {
                30000
            }
        } catch (t: Throwable) {
            LOGGER.error(t)
            30000
        }
    }
}
