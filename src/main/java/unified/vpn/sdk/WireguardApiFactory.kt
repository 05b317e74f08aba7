/*
 * Creates a WireguardDataSource backed by a delegate that calls a content provider.
 */
package unified.vpn.sdk

import android.content.Context

class WireguardApiFactory(
    private val context: Context,
    ) {
    fun create(): WireguardDataSource {
        return WireguardDataSource(WireguardApiProviderDelegate(context))
    }
}
