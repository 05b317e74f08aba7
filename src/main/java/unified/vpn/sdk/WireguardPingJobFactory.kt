/*
 * Base for ping schedulers. Subclasses implement startPingJob to create and start a Job for a
 * session, and they can use createPingJob to build the single-ping WireguardPingJob they schedule.
 * createPingJob only constructs that job, and nothing is sent until execute is called.
 */
package unified.vpn.sdk

import android.content.Context

abstract class WireguardPingJobFactory {

    abstract fun startPingJob(
        context: Context,
        wireguardDataSource: WireguardDataSource,
        credentials: VpnServiceCredentials,
        connectResponse: WireguardConnectConfig,
        stateListener: VpnStateListener
    ): Job

    fun createPingJob(
        wireguardDataSource: WireguardDataSource,
        credentials: VpnServiceCredentials,
        connectResponse: WireguardConnectConfig,
        stateListener: VpnStateListener
    ): WireguardPingJob {
        return WireguardPingJob(
            credentials,
            connectResponse,
            wireguardDataSource,
            stateListener
        )
    }
}
