/*
 * Builds the network layer with the locator's HttpClientConfigurer and VpnRouter.EMPTY; params are
 * ignored, so it never returns null.
 */
package unified.vpn.sdk

import android.content.Context

class SdkNetworkLayerFactory(private val context: Context) : DepsLocator.DepsFactory<SdkNetworkLayer> {

    override fun create(params: Map<String, Any>?): SdkNetworkLayer {
        val configurer = DepsLocator.instance().provide(HttpClientConfigurer::class.java) as HttpClientConfigurer
        return SdkNetworkLayer(context, configurer, VpnRouter.EMPTY)
    }
}
