/*
 * Forwards a local completion callback to a remote IPC callback. Errors are wrapped in
 * ExceptionContainer, and a RemoteException is rethrown unchecked.
 */
package unified.vpn.sdk

import android.os.RemoteException

class StartCallback(private val remoteCallback: IRemoteCompletableCallback) : CompletableCallback {

    override fun complete() {
        try {
            remoteCallback.onComplete()
        } catch (e: RemoteException) {
            throw RuntimeException(e)
        }
    }

    override fun error(hydraError: VpnException) {
        try {
            remoteCallback.onError(ExceptionContainer(hydraError))
        } catch (e: RemoteException) {
            throw RuntimeException(e)
        }
    }
}
