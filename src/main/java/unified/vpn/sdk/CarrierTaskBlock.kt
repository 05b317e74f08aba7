/*
 * Runs a suspending action and hands its Result to a TaskCallback, converting any failure to a
 * VpnException through VpnException.cast.
 */
package unified.vpn.sdk

import kotlinx.coroutines.CoroutineScope

internal class CarrierTaskBlock<T>(
    private val action: suspend () -> Result<T>,
    private val callback: CarrierBackend.TaskCallback<T>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        action()
            .onSuccess {
                callback.success(it)
            }
            .onFailure {
                callback.failure(VpnException.cast(it))
            }
    }
}
