/*
 * Exposes VPN control operations to binder clients and forwards each one to UnifiedVpn, VpnRouter
 * or UnifiedVpnListener. Queries and listener changes are submitted to the executor, and the
 * binder thread blocks until the task finishes. waitForResult turns task failures into a runtime
 * exception or a RemoteException. Start, restart, stop and updateConfig return at once and report
 * their outcome only through an IRemoteCompletableCallback, either from the service later or from
 * onError when the service call throws. A few operations skip the executor and run on the calling
 * binder thread, and onTransact handles one transaction code before the stub's own dispatch.
 */
package unified.vpn.sdk

import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.RemoteException

import com.anchorfree.toolkit.utils.ObjectHelper

import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

@Suppress("LongParameterList", "TooGenericExceptionCaught")
internal class IVpnControlServiceImpl(
    private val vpnService: UnifiedVpn,
    private val vpnRouter: VpnRouter,
    private val vpnListener: UnifiedVpnListener,
    private val executor: ExecutorService,
    private val logger: Logger
) : IVpnControlService.Stub() {

    override fun getSessionScannedConnectionsCount(): Int {
        // The binder thread blocks until the executor has run this read, and the count is returned
        // unchanged.
        val task = Callable {
            vpnService.sessionScannedConnectionsCount
        }
        return waitForNotNullResult(executor.submit(task))
    }

    override fun restart(
        virtualLocation: String,
        reason: String,
        appPolicy: AppPolicy,
        extra: Bundle,
        remoteCallback: IRemoteCompletableCallback
    ) {
        // The adapter lets completion and errors that vpnService reports later reach the remote
        // client.
        val callback = RestartCallback(remoteCallback)
        // The binder call returns before the restart runs, so the client learns the outcome only
        // through remoteCallback.
        executor.execute {
            try {
                vpnService.restart(
                    virtualLocation,
                    reason,
                    appPolicy,
                    extra,
                    callback
                )
            } catch (throwable: Throwable) {
                // A failure thrown synchronously by restart is logged and sent to the client as an
                // ExceptionContainer. If that binder call fails too, the original throwable is
                // rethrown on the executor thread, wrapped in RuntimeException.
                try {
                    logger.error(throwable)
                    remoteCallback.onError(
                        ExceptionContainer(VpnException.cast(throwable))
                    )
                } catch (e: RemoteException) {
                    throw RuntimeException(throwable)
                }
            }
        }
    }

    override fun start(
        virtualLocation: String,
        reason: String,
        appPolicy: AppPolicy,
        extra: Bundle,
        remoteCallback: IRemoteCompletableCallback
    ) {
        val callback = StartCallback(remoteCallback)
        executor.execute {
            try {
                // Every remote start passes a fixed false as the third argument.
                vpnService.start(
                    virtualLocation,
                    reason,
                    false,
                    appPolicy,
                    extra,
                    callback
                )
            } catch (throwable: Throwable) {
                // This is the same reporting path as restart: log the error, notify the client,
                // and rethrow on the executor thread only if notifying fails.
                try {
                    logger.error(throwable)
                    remoteCallback.onError(
                        ExceptionContainer(VpnException.cast(throwable))
                    )
                } catch (e: RemoteException) {
                    throw RuntimeException(throwable)
                }
            }
        }
    }

    override fun update(connectingNotification: NotificationData) {
        val task = Runnable {
            vpnService.update(connectingNotification)
        }
        // A future made from a Runnable yields null, so the plain waitForResult is used. The call
        // still blocks until the update has run.
        waitForResult(executor.submit(task))
    }

    override fun stop(@TrackingConstants.GprReason reason: String, callback: IRemoteCompletableCallback?) {
        // Without a remote callback, stop completes through CompletableCallback.EMPTY. A
        // synchronous failure is then only logged, because callback?.onError does nothing.
        val internalCallback: CompletableCallback = if (callback != null) {
            StopCallback(callback)
        } else {
            CompletableCallback.EMPTY
        }
        executor.execute {
            try {
                // The failure passed to stopVpn is built from the same reason string.
                vpnService.stopVpn(reason, internalCallback, VpnException.fromReason(reason))
            } catch (t: Throwable) {
                try {
                    logger.error(t)
                    callback?.onError(
                        ExceptionContainer(VpnException.cast(t))
                    )
                } catch (e: RemoteException) {
                    throw RuntimeException(t)
                }
            }
        }
    }

    override fun getConnectionStatus(): ConnectionStatus {
        val task = Callable {
            vpnService.getConnectionStatus()
        }
        return waitForNotNullResult(executor.submit(task))
    }

    override fun getLastStartCredentials(): VpnServiceCredentials? {
        val task = Callable {
            vpnService.lastStartCredentials
        }
        // Credentials may be absent, so unlike most getters this result goes through the plain
        // waitForResult.
        return waitForResult(executor.submit(task))
    }

    override fun getLogDump(): String? {
        val task = Callable {
            vpnService.getLogDump()
        }
        return waitForNotNullResult(executor.submit(task))
    }

    override fun getState(): VpnState {
        val task = Callable {
            vpnService.getState()
        }
        return waitForNotNullResult(executor.submit(task))
    }

    override fun getStartVpnTimestamp(): Long {
        val task = Callable {
            vpnService.startVpnTimestamp
        }
        return waitForNotNullResult(executor.submit(task))
    }

    override fun getTrafficStats(): TrafficStats {
        val task = Callable {
            vpnService.trafficStats
        }
        return waitForNotNullResult(executor.submit(task))
    }

    override fun requestVpnPermission(callback: IRemoteCompletableCallback) {
        val task = Runnable {
            // The remote callback is handed to vpnService with no adapter. This method only waits
            // until the request has been issued.
            vpnService.requestVpnPermission(callback)
        }
        waitForResult(executor.submit(task))
    }

    override fun listenVpnState(stateListener: IRemoteVpnStateListener) {
        val task = Runnable {
            // Registering or removing a listener blocks until the executor has applied the change,
            // so it is in effect when the binder call returns.
            vpnListener.listenVpnState(stateListener)
        }
        waitForResult(executor.submit(task))
    }

    override fun removeVpnStateListener(stateListener: IRemoteVpnStateListener) {
        val task = Runnable {
            vpnListener.removeVpnStateListener(stateListener)
        }
        waitForResult(executor.submit(task))
    }

    override fun listenTraffic(trafficListener: IRemoteTrafficListener) {
        val task = Runnable {
            vpnListener.listenTraffic(trafficListener)
        }
        waitForResult(executor.submit(task))
    }

    override fun removeTrafficListener(trafficListener: IRemoteTrafficListener) {
        val task = Runnable {
            vpnListener.removeTrafficListener(trafficListener)
        }
        waitForResult(executor.submit(task))
    }

    override fun listenMessages(messageListener: IRemoteServerMessageListener) {
        val task = Runnable {
            vpnListener.listenMessages(messageListener)
        }
        waitForResult(executor.submit(task))
    }

    override fun removeMessageListener(messageListener: IRemoteServerMessageListener) {
        val task = Runnable {
            vpnListener.removeMessageListener(messageListener)
        }
        waitForResult(executor.submit(task))
    }

    override fun listenVpnCallback(vpnCallback: IRemoteVpnDataCallback) {
        val task = Runnable {
            vpnListener.listenVpnCallback(vpnCallback)
        }
        waitForResult(executor.submit(task))
    }

    override fun removeVpnCallback(vpnCallback: IRemoteVpnDataCallback) {
        val task = Runnable {
            vpnListener.removeVpnCallback(vpnCallback)
        }
        waitForResult(executor.submit(task))
    }

    override fun performReconnection() {
        // Unlike most operations, this runs directly on the calling binder thread rather than on
        // the executor.
        vpnService.performReconnection()
    }

    override fun bypassSocket(fileDescriptor: ParcelFileDescriptor): Boolean {
        val task = Callable {
            // The router gets only the raw fd number. Closing afterwards releases this process's
            // copy of the descriptor received over binder.
            val bypassed = vpnRouter.bypassSocket(fileDescriptor.fd)
            fileDescriptor.close()
            bypassed
        }
        return waitForNotNullResult(executor.submit(task))
    }

    override fun performStartVpnAlwaysOn() {
        val task = Runnable {
            vpnService.performStartVpnAlwaysOn()
        }
        waitForResult(executor.submit(task))
    }

    override fun getScannedConnectionsCount(fileName: String): Int {
        val task = Callable {
            vpnService.getScannedConnectionsCount(fileName)
        }
        return waitForNotNullResult(executor.submit(task))
    }

    override fun resetScannedConnectionsCount() {
        val task = Runnable {
            vpnService.resetScannedConnectionsCount()
        }
        waitForResult(executor.submit(task))
    }

    override fun startPerformanceTest(ip: String, config: String) {
        // Starting and aborting the performance test both run on the calling binder thread, not on
        // the executor.
        vpnService.startPerformanceTest(ip, config)
    }

    override fun abortPerformanceTest() {
        vpnService.abortPerformanceTest()
    }

    override fun updateConfig(
        virtualLocation: String,
        reason: String,
        extra: Bundle,
        callback: IRemoteCompletableCallback
    ) {
        executor.execute {
            try {
                // The remote callback goes to vpnService with no adapter, while synchronous
                // failures are still reported through its onError.
                vpnService.updateConfig(virtualLocation, reason, extra, callback)
            } catch (throwable: Throwable) {
                try {
                    logger.error(throwable)
                    callback.onError(
                        ExceptionContainer(VpnException.cast(throwable))
                    )
                } catch (e: RemoteException) {
                    throw RuntimeException(throwable)
                }
            }
        }
    }

    override fun crashVpn() {
        // This runs on the calling binder thread, outside the executor.
        vpnService.crashVpn()
    }

    override fun callBundleOperation(operation: Int, params: Bundle): Bundle {
        // vpnService alone decides how to dispatch the opcode and what Bundle comes back, and the
        // call is not queued on the executor.
        return vpnService.callBundleOperation(operation, params)
    }

    override fun callVoidOperation(operation: Int, params: Bundle) {
        vpnService.callVoidOperation(operation, params)
    }

    @Throws(RemoteException::class)
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Special transaction code signalling that the VPN permission was revoked
        if (code == IBinder.LAST_CALL_TRANSACTION) {
            // Returning true marks the transaction as handled, so the stub never reads arguments
            // for this code.
            vpnService.onRevoke()
            return true
        }
        return super.onTransact(code, data, reply, flags)
    }

    // Unwraps task failures: runtime causes are rethrown as is, anything else is reported as a RemoteException
    private fun <T> waitForResult(task: Future<T>): T {
        try {
            // This blocks the binder thread until the task ends. A task that throws surfaces here
            // as ExecutionException.
            return task.get()
        } catch (err: ExecutionException) {
            val cause = err.cause
            if (cause != null) {
                logger.error(cause)
            }
            if (cause is RuntimeException) {
                throw cause
            }
            // The RemoteException text describes the ExecutionException wrapper (its class name,
            // message and stack trace), not the cause's own trace. The cause is only logged above.
            throw RemoteException(
                """
                    ${err.javaClass.name}[${err.message}]
                    StackTrace:
                    ${Arrays.toString(err.stackTrace)}
                    """.trimIndent()
            )
        } catch (ignored: InterruptedException) {
            // If the waiting binder thread is interrupted, the client receives a RemoteException.
            throw RemoteException("Execution was interrupted on the server side")
        }
    }

    private fun <T> waitForNotNullResult(task: Future<T>): T {
        return waitForResult(task).also {
            ObjectHelper.requireNonNull(null, it)
        }
    }
}
