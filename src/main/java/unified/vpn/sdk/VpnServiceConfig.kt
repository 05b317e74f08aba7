package unified.vpn.sdk

import com.anchorfree.toolkit.clz.ClassSpec

// Gson model of the raw vpn config resource (keys are the property names).
class VpnServiceConfig {
    lateinit var transportStringClz: ClassSpec<TransportFactory>
    var networkProbeFactoryClassSpec: ClassSpec<NetworkProbeFactory>? = null
    var captivePortalStringClz: ClassSpec<CaptivePortalChecker>? = null
    var reconnectSettings: ReconnectSettings = ReconnectSettings()
}
