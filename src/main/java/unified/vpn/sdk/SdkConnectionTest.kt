/*
 * Holds a connection probe, an optional network probe and a connection status provider, and
 * declares nothing else.
 */
package unified.vpn.sdk

class SdkConnectionTest(
    private val connectionProbe: SdkConnectionProbe,
    private val networkProbe: NetworkFullProbe?,
    private val connectionStatusProvider: ConnectionStatusProvider
)
