/*
 * Builds one SessionInfo snapshot from the remote VPN service and returns it as a bolts Task.
 * getStatus runs every builder step in order inside one coroutine, and each step awaits remote
 * Tasks through taskToSuspend before writing into the shared builder. The custom params of the
 * last credentials are decoded by the switcher reader into session config, client info and the
 * connected server's country. If any remote call fails, the coroutine stops and the returned Task
 * faults.
 */
package unified.vpn.sdk

import android.os.Bundle

import bolts.Task
import bolts.TaskCompletionSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class SessionInfoUseCase(
    private val remoteVpn: RemoteVpnBolts,
    private val switcherParametersReader: SwitcherParametersReader,
    private val scope: CoroutineScope
) {

    /**
     * The steps run one after another in the scope's coroutine, so the last credentials and the
     * connection status are each fetched twice per call.
     */
    fun getStatus(): Task<SessionInfo> = scope.suspendToTask {
        SessionInfo.Builder().apply {
            buildStateTask(this)
            buildCredsStatus(this)
            buildTransportConfig(this)
            buildConnectionInfo(this)
            buildConnectedServerStatus(this)
        }.build()
    }

    private suspend fun buildStateTask(builder: SessionInfo.Builder) {
        val state = taskToSuspend(remoteVpn.state)
        if (state != null) {
            builder.withState(state)
        }
    }

    private suspend fun buildConnectedServerStatus(builder: SessionInfo.Builder) {
        val credentials = taskToSuspend(remoteVpn.getLastCredentials())
        val status = taskToSuspend(remoteVpn.getConnectionStatus())
        // An empty server info is set first, so the builder still holds a value when the method
        // returns early for missing credentials, status, success IP or matching server.
        builder.withConnectedServerInfo(ConnectedServerInfo("", ""))
        if (credentials != null && status != null) {
            val switcherResponse = switcherParametersReader.credentialsFromResponse(credentials.customParams)
            val ipName = status.successIpName ?: return
            val server = switcherResponse.findServerForIpName(ipName.ip, ipName.domain) ?: return
            builder.withConnectedServerInfo(ConnectedServerInfo(ipName.ip, server.country ?: ""))
        }
    }

    private suspend fun buildConnectionInfo(builder: SessionInfo.Builder) {
        val status = taskToSuspend(remoteVpn.getConnectionStatus())
        if (status != null) {
            builder.withStatus(status)
        }
    }

    private suspend fun buildTransportConfig(builder: SessionInfo.Builder) {
        val bundle = taskToSuspend(remoteVpn.transportBundleOperation(1, Bundle.EMPTY))
        // The builder only gets a transport config if the returned bundle holds this key.
        val config = bundle?.getString("extra:last:config")
        if (config != null) {
            builder.withTransportConfig(config)
        }
    }

    private suspend fun buildCredsStatus(
        store: SessionInfo.Builder
    ) {
        val creds = taskToSuspend(remoteVpn.getLastCredentials())
        if (creds != null) {
            val customParams = creds.customParams
            val startConfig = switcherParametersReader.startConfigFromResponse(customParams)
            val vpnCredentials = switcherParametersReader.credentialsFromResponse(customParams)
            val clientInfo = switcherParametersReader.clientInfo(customParams)
            store.withSessionConfig(startConfig.sessionConfig)
                .withConfig(creds.config)
                .withClientInfo(clientInfo)
                .withCarrier(clientInfo.carrierId)
                .withTransport(startConfig.sessionConfig.transport)
                .withCredentials(vpnCredentials)
                .withReason(creds.reason)
        } else {
            // With no stored credentials, client info, carrier and reason are left unset.
            store.withSessionConfig(SessionConfig.empty())
                .withConfig("")
                .withTransport("")
                .withCredentials(null)
        }
    }

    /**
     * The action's result or error completes the TaskCompletionSource, and errors are converted by
     * castVpnException first; because runCatching also catches cancellation, a cancelled scope
     * faults the Task.
     */
    private fun <T> CoroutineScope.suspendToTask(action: suspend () -> T): Task<T> {
        val task = TaskCompletionSource<T>()
        launch {
            runCatching { action() }
                .onSuccess { task.setResult(it) }
                .onFailure { task.setError(VpnException.castVpnException(it)) }
        }
        return task.task
    }

    suspend fun <T> taskToSuspend(task: Task<T>): T = suspendCancellableCoroutine { cont ->
        task.continueWith { completed ->
            if (completed.isFaulted) {
                // A faulted task resumes the coroutine with its error, which then propagates out
                // of the calling builder step.
                cont.resumeWith(Result.failure(completed.error))
            } else {
                cont.resumeWith(Result.success(completed.result))
            }
        }
    }
}
