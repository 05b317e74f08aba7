package unified.vpn.sdk

import android.os.Bundle

/**
 * Receives the VPN state for the original callback, then
 *  a) if it's [VpnState.CONNECTED] => updates config,
 *  b) if not => sends [WrongStateException] to the original callback.
 */
class UpdateConfigCallback(
    private val callback: CompletableCallback,
    private val remoteVpn: RemoteVpn,
    private val virtualLocation: String,
    private val reason: String,
    private val extra: Bundle
) : Callback<VpnState> {

    override fun success(state: VpnState) {
        when (state) {
            // Binds first so doUpdateConfig gets the bound service task. Bind or update errors
            // reach callback on callbackExecutor.
            VpnState.CONNECTED -> remoteVpn.bind()
                .onSuccessTask { task ->
                    remoteVpn.doUpdateConfig(
                        virtualLocation,
                        reason,
                        extra,
                        task
                    )
                }
                .continueWith(BoltsExtensions.callbackContinue(callback), remoteVpn.callbackExecutor, null)
            else -> callback.error(WrongStateException("Wrong state to call update"))
        }
    }

    /**
     * A failure to read the state is passed on unchanged.
     */
    override fun failure(e: VpnException) {
        callback.error(e)
    }
}
