/*
 * Keeps the latest network that the system reports for a request asking for cellular, Wi-Fi or
 * Ethernet transport with internet capability. start registers the single callback instance with
 * ConnectivityManager. Its onAvailable and onLost then update one field, which getNetwork reads.
 * release unregisters that same instance, so it is meant to follow start.
 */
package unified.vpn.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

@SuppressLint("MissingPermission")
class NetworkSourceApi21(
    private val context: Context
) : NetworkSource {

    private val networkCallback = NetworkCallback()

    override fun getNetwork(): Network? {
        return networkCallback.getNetwork()
    }

    override fun start() {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Transport types added to one request are alternatives, so a network of any of the three
        // kinds qualifies as long as it also offers internet.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    override fun release() {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    class NetworkCallback : ConnectivityManager.NetworkCallback() {
        private var mNetwork: Network? = null
        fun getNetwork(): Network? {
            return mNetwork
        }

        /**
         * Only the most recent report is kept, and each new available network replaces the
         * previous one.
         */
        override fun onAvailable(network: Network) {
            mNetwork = network
        }

        override fun onLost(network: Network) {
            mNetwork = null
        }
    }
}
