/*
 * Works out whether the device's public address is IPv4 or IPv6 by asking a public address-echo
 * service through SdkNetworkLayer, and remembers the last successful answer. prefetch turns the
 * callback request into a Bolts task through a TaskCompletionSource, and its continuation stores
 * any non-null result in ipInfo. get chains onto prefetch and returns that stored value, so it can
 * yield an earlier answer, or null, when the current request fails.
 */
package unified.vpn.sdk

import bolts.Task
import bolts.TaskCompletionSource
import inet.ipaddr.IPAddressString
import inet.ipaddr.ipv4.IPv4Address
import inet.ipaddr.ipv6.IPv6Address
import org.json.JSONObject
import java.util.HashMap

class IpInfoFetcher(
    private val networkLayer: SdkNetworkLayer
) {
    /**
     * Assigned only in the prefetch continuation and read by get, so it outlives each request.
     */
    private var ipInfo: IpInfo? = null

    /**
     * Get IP Info. Runs prefetch and returns the last known info.
     */
    fun get(): Task<IpInfo> {
        return prefetch()
            .continueWith {
                ipInfo
            }
    }

    /**
     * Prefetch IP info.
     */
    fun prefetch(): Task<IpInfo> {
        val source = TaskCompletionSource<IpInfo>()
        networkLayer.genericRequest(
            SdkNetworkLayer.RequestType.GET,
            "https://api64.ipify.org/?format=json",
            null,
            HashMap(),
            object : ApiCallback<CallbackData> {
                override fun success(response: CallbackData) {
                    try {
                        val ip = JSONObject(response.body).getString("ip")
                        val ipAddress = IPAddressString(ip)
                            .toAddress()
                        // For example, a body of {"ip":"2001:db8::1"} parses to an IPv6Address and
                        // gives family 6; any other address type gives 0.
                        val info = when (ipAddress) {
                            is IPv4Address -> IpInfo(4)
                            is IPv6Address -> IpInfo(6)
                            else -> IpInfo(0)
                        }
                        source.setResult(info)
                    } catch (t: Throwable) {
                        // A missing ip key or an unparsable address throws here, and the task
                        // faults with an IllegalArgumentException that wraps the cause.
                        source.setError(IllegalArgumentException(t))
                    }
                }

                override fun failure(error: PartnerRequestException) {
                    source.setError(error)
                }
            }
        )
        // continueWith also runs on faulted tasks, where t.result is null, so the returned task
        // completes with null instead of the error.
        return source.task
            .continueWith { t ->
                // keep the previous info if the request gave nothing
                if (t.result != null) {
                    ipInfo = t.result
                }
                t.result
            }
    }

    /**
     * Result of ip request
     *
     * @property family contains result of ip address family (4, 6 or 0 if unknown)
     */
    class IpInfo(
        val family: Int
    )
}
