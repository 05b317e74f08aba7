package unified.vpn.sdk

import com.anchorfree.bolts.Task

interface ConnectionStatusProvider {
    fun getConnectionInfo(): Task<SdkConnectionInfo>

    fun getConnectionStatus(): Task<ConnectionStatus>
}
