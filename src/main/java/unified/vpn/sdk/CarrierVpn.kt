/*
 * start writes the switcher parameters into a fresh Bundle and records the session as the last
 * start. It then asks RemoteVpnBolts to start with the session's location and reason. stop
 * forwards only a reason. Both deliver the task outcome to the caller's CompletableCallback on the
 * given executor.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.Bundle
import java.util.concurrent.Executor

// One carrier's VPN control: packs the session for the credentials source and drives the remote service.
class CarrierVpn(
    private val context: Context,
    private val remoteVpn: RemoteVpnBolts,
    private val credentialsRepository: CredentialsRepository,
    private val clientInfo: ClientInfo,
    private val configSource: UnifiedSdkConfigSource,
    private val eventBus: EventBus,
    private val switcherParametersReader: SwitcherParametersReader,
    private val executor: Executor
) {

    fun start(sessionConfig: SessionConfig, callback: CompletableCallback) {
        val params = Bundle()
        switcherParametersReader.write(params, SwitcherStartConfig(sessionConfig, clientInfo))
        // The last start is stored before the remote call, so it is recorded even if starting then
        // fails.
        configSource.storeLastStart(sessionConfig)
        // The app policy passed here is always AppPolicy.forAll().
        remoteVpn.startVpn(sessionConfig.location, sessionConfig.reason, AppPolicy.forAll(), params)
            .continueWith(BoltsExtensions.callbackContinue(callback), executor, null)
    }

    fun stop(reason: String, callback: CompletableCallback) {
        remoteVpn.stop(reason)
            .continueWith(BoltsExtensions.callbackContinue(callback), executor, null)
    }
}
