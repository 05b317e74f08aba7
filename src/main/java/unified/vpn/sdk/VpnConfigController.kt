/*
 * Builds the VPN service configuration from a JSON raw resource. readVpnConfig picks the resource
 * id through ConfigReader using the metadata key, reads the text and parses it with Gson into
 * VpnServiceConfig. read then prepares the reconnect settings and creates the transport factory,
 * network probe factory and captive portal checker from class names in that config. These are
 * returned together as a VpnServiceConfigConcrete. A failure to read the resource propagates as
 * IOException.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.Bundle
import com.anchorfree.toolkit.clz.ClassInflator
import com.anchorfree.toolkit.io.FileIO
import com.google.gson.Gson
import java.io.IOException
import unified.vpn.sdk.service.config.R

class VpnConfigController(
    private val context: Context,
    private val gson: Gson,
) {
    @Throws(IOException::class)
    fun read(): VpnServiceConfigConcrete {
        val vpnServiceConfig = readVpnConfig()
        val reconnectSettings = vpnServiceConfig.reconnectSettings
        // Exception handlers are inflated on the parsed settings before they are passed on, so the
        // returned config carries them ready to use.
        reconnectSettings.inflateExceptionHandlers()
        return VpnServiceConfigConcrete(
            reconnectSettings = reconnectSettings,
            transportFactory = inflateVpnTransportFactory(vpnServiceConfig),
            networkProbeFactory = inflateNetworkProbFactory(vpnServiceConfig),
            captivePortalChecker = inflateCaptivePortalChecker(vpnServiceConfig)
        )
    }

    private fun inflateCaptivePortalChecker(vpnServiceConfig: VpnServiceConfig): CaptivePortalChecker {
        // When the config names no captive portal checker class, a checker is used that completes
        // the callback at once without checking anything.
        return vpnServiceConfig.captivePortalStringClz?.let {
            ClassInflator.INSTANCE.inflate(it)!!
        } ?: object : CaptivePortalChecker {
            override fun checkCaptivePortal(
                context: Context,
                router: VpnRouter?,
                callback: CompletableCallback,
                extra: Bundle
            ) {
                callback.complete()
            }
        }
    }

    @Throws(IOException::class)
    private fun readVpnConfig(): VpnServiceConfig {
        // The resource id comes from ConfigReader, which gets the metadata key and
        // R.raw.example_vpn_config. The stream is read whole into a string.
        val raw = FileIO.readString(
            context.resources.openRawResource(
                ConfigReader.getVpnConfigRawResId(
                    context,
                    VPN_CONFIG_METADATA_KEY,
                    R.raw.example_vpn_config
                )
            )
        )
        // Gson maps the JSON fields onto VpnServiceConfig, including the class name fields used
        // for inflation below.
        return gson.fromJson(raw, VpnServiceConfig::class.java)
    }

    companion object {
        const val VPN_CONFIG_METADATA_KEY = "unified.sdk.config.vpn"

        private fun inflateVpnTransportFactory(vpnServiceConfig: VpnServiceConfig): TransportFactory {
            // The transport class name has no default, unlike the probe and captive portal
            // classes.
            val transportFactory = ClassInflator.INSTANCE.inflate(vpnServiceConfig.transportStringClz)!!
            return transportFactory
        }

        private fun inflateNetworkProbFactory(vpnServiceConfig: VpnServiceConfig): NetworkProbeFactory {
            // With no probe factory class in the config, DefaultNetworkProbeFactory is used.
            return vpnServiceConfig.networkProbeFactoryClassSpec?.let {
                ClassInflator.INSTANCE.inflate(it)!!
            } ?: DefaultNetworkProbeFactory()
        }
    }
}
