/*
 * Chooses one OpenVPN backend per connection. start() looks up the config's apiVersion in a copied
 * map and remembers the match in api, and parseConnectedIp and stop() go to that match or, when
 * there is none, to defaultApi.
 */
package unified.vpn.sdk

class OpenVpnMultiApi(apis: Map<String?, OpenVpnApi?>, private val defaultApi: OpenVpnApi) : OpenVpnApi {

    var api: OpenVpnApi? = null
    private val apis = HashMap<String?, OpenVpnApi?>()

    init {
        this.apis.putAll(apis)
    }

    override fun parseConnectedIp(state: String, message: String): String? {
        api?.let {
            return it.parseConnectedIp(state, message)
        }
        return defaultApi.parseConnectedIp(state, message)
    }

    override fun start(
        configWrapper: OpenVpnConfigWrapper,
        vpnTunFactory: VpnTunFactory,
        vpnTunParams: VpnTunParams,
        callbackDelegate: OpenVPNThread.ICallbackDelegate
    ): Boolean {
        // An apiVersion that is unknown, or that maps to null, leaves api null, so defaultApi
        // handles this connection.
        api = apis[configWrapper.apiVersion]

        api?.let {
            return it.start(configWrapper, vpnTunFactory, vpnTunParams, callbackDelegate)
        }
        return defaultApi.start(configWrapper, vpnTunFactory, vpnTunParams, callbackDelegate)
    }

    override fun stop() {
        // Stops only the backend that start() chose.
        api?.stop() ?: defaultApi.stop()
    }
}
