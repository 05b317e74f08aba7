/*
 * Starts and stops a VPN session, reporting completion through callbacks.
 */
package unified.vpn.sdk

interface Vpn {

    fun start(sessionConfig: SessionConfig, callback: CompletableCallback)

    fun stop(reason: String, callback: CompletableCallback)
}
