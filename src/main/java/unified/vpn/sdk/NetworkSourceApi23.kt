/*
 * Returns the system's current default network from ConnectivityManager on every call, so there is
 * no callback state for start or release to manage.
 */
package unified.vpn.sdk

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build

@TargetApi(Build.VERSION_CODES.M)
class NetworkSourceApi23(
    context: Context
) : NetworkSource {

    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun getNetwork(): Network? {
        return connectivityManager.activeNetwork
    }

    override fun start() {}

    override fun release() {}
}
