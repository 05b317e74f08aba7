/*
 * Creates the WireGuard ping job by wrapping the job from the inherited createPingJob in a
 * WireguardPingAlarmJob.
 */
package unified.vpn.sdk

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("GodObject")
class WireguardAlarmManagerPingJobFactory : WireguardPingJobFactory() {
    override fun startPingJob(context: Context,
                              wireguardDataSource: WireguardDataSource,
                              credentials: VpnServiceCredentials,
                              connectResponse: WireguardConnectConfig,
                              stateListener: VpnStateListener
    ): Job {
        // The ping interval and initial delay, both in seconds, come from the connect response.
        // The inner ping job gets the data source, credentials and state listener.
        return WireguardPingAlarmJob(
            context,
            createPingJob(
                wireguardDataSource = wireguardDataSource,
                credentials = credentials,
                connectResponse = connectResponse,
                stateListener = stateListener
            ),
            connectResponse.pingIntervalSeconds,
            connectResponse.pingInitialDelaySeconds
        )
    }
}
