/*
 * Asynchronous access to the current connection info and status, returned as bolts Tasks.
 */
package unified.vpn.sdk

import bolts.Task

interface ConnectionStatusProvider {
    fun getConnectionInfo(): Task<SdkConnectionInfo>

    fun getConnectionStatus(): Task<ConnectionStatus>
}
