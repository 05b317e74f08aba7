/*
 * Holds the four ready-made config objects produced by VpnConfigController.read as public Java
 * fields.
 */
package unified.vpn.sdk

class VpnServiceConfigConcrete(
    @JvmField val reconnectSettings: ReconnectSettings,
    @JvmField val transportFactory: TransportFactory,
    @JvmField val networkProbeFactory: NetworkProbeFactory,
    @JvmField val captivePortalChecker: CaptivePortalChecker
)
