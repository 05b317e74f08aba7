/*
 * Forwards calls from the app process to the vpn control service and carries the service's events
 * back to the app. Each public request first calls bind(). One of request, complete or remote then
 * runs the binder call on binderExecutor and posts the result or error to callbackExecutor. The
 * service pushes state, traffic and data events through three stubs, which the connect action in
 * init registers. Each stub dispatches to its own copy-on-write listener list on callbackExecutor.
 * The scanned-count, connection and bypass calls do not bind: they use getIfServiceAvailable with
 * a fallback value.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import bolts.Task
import bolts.TaskCompletionSource
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * App-process side of the vpn service: binds [AFVpnService] and forwards calls over [IVpnControlService].
 */
class RemoteVpn private constructor(
    private val context: Context,
    @JvmField val callbackExecutor: Executor,
    private val remoteVpnListener: RemoteVpnListener
) {
    private val logger = Logger.create("RemoteVpn")
    /**
     * Each instance has its own binding helper, and init configures it before bind can ever be
     * called.
     */
    private val remoteService: RemoteService = RemoteServiceImpl()

    // binder calls block until the service answers, so they never run on the caller's thread
    private val binderExecutor: Executor = Executors.newSingleThreadExecutor()
    /**
     * Copy-on-write lists let listeners be added from any thread while callbackExecutor iterates
     * them without locking. This class has no removal method, so listeners stay for the life of
     * the instance.
     */
    private val vpnListeners = CopyOnWriteArrayList<VpnStateListener>()
    private val vpnCallbacks = CopyOnWriteArrayList<VpnCallback<Parcelable>>()
    private val trafficListeners = CopyOnWriteArrayList<TrafficListener>()

    /**
     * Written by stateListener on binder threads and by onServiceDisconnected, and read there to
     * report the state the service was lost in.
     */
    @Volatile
    private var lastState: VpnState = VpnState.IDLE

    /**
     * Stores the state before dispatching, so that a disconnect which follows reports the latest
     * state the service pushed.
     */
    private val stateListener = object : IRemoteVpnStateListener.Stub() {
        override fun vpnStateChanged(state: VpnState) {
            lastState = state
            callbackExecutor.execute { vpnListeners.forEach { it.vpnStateChanged(state) } }
        }

        override fun vpnError(e: ExceptionContainer) {
            // The exception is unwrapped on the binder thread, and only the result is carried to
            // callbackExecutor.
            val error = e.exception()
            callbackExecutor.execute { vpnListeners.forEach { it.vpnError(error) } }
        }
    }

    private val trafficListener = object : IRemoteTrafficListener.Stub() {
        override fun onTrafficUpdate(bytesTx: Long, bytesRx: Long) {
            callbackExecutor.execute { trafficListeners.forEach { it.onTrafficUpdate(bytesTx, bytesRx) } }
        }
    }

    private val dataCallback = object : IRemoteVpnDataCallback.Stub() {
        override fun onVpnCall(params: Bundle) {
            // Without this class loader, the Bundle cannot find this SDK's Parcelable classes when
            // it unmarshals "arg".
            params.classLoader = RemoteVpn::class.java.classLoader
            // Bundles without an "arg" entry are dropped, and no callback runs for them.
            val argument = params.getParcelable<Parcelable>("arg") ?: return
            callbackExecutor.execute { vpnCallbacks.forEach { it.vpnCall(argument) } }
        }
    }

    /**
     * The connect action subscribes all three stubs to the service. The disconnect action ignores
     * the service it receives and resets local state instead.
     */
    init {
        remoteService.configure(object : Consumer<IVpnControlService> {
            override fun accept(e: IVpnControlService) {
                e.listenVpnState(stateListener)
                e.listenTraffic(trafficListener)
                e.listenVpnCallback(dataCallback)
            }
        }, object : Consumer<IVpnControlService> {
            override fun accept(e: IVpnControlService) {
                onServiceDisconnected()
            }
        })
    }

    /**
     * The old state is captured before the reset. For example, losing the service while CONNECTED
     * sends IDLE to vpnListeners on callbackExecutor, and then calls remoteVpnListener with
     * CONNECTED directly on the current thread.
     */
    private fun onServiceDisconnected() {
        val oldState = lastState
        logger.debug("Service disconnected in state %s", oldState)
        lastState = VpnState.IDLE
        callbackExecutor.execute { vpnListeners.forEach { it.vpnStateChanged(VpnState.IDLE) } }
        remoteVpnListener.onServiceDisconnected(this, oldState)
    }

    /**
     * Binding always passes an empty Bundle as the start extras.
     */
    fun bind(): Task<IVpnControlService> = remoteService.bind(context, Bundle())

    /**
     * The continuation runs on binderExecutor, so neither binding nor the binder call blocks the
     * caller. A bind error and an exception from action both end in the same catch, so the
     * callback gets exactly one success or failure, always on callbackExecutor.
     */
    private fun <T> request(callback: Callback<T>, action: (IVpnControlService) -> T) {
        bind().continueWith({ task ->
            try {
                if (task.isFaulted) {
                    // The bind failure is rethrown so that it is cast and reported through the
                    // same path as errors from the binder call.
                    throw task.error
                }
                val result = action(task.result)
                callbackExecutor.execute { callback.success(result) }
            } catch (e: Throwable) {
                logger.error(e)
                val error = VpnException.cast(e)
                callbackExecutor.execute { callback.failure(error) }
            }
            null
        }, binderExecutor, null)
    }

    /**
     * Adapts a CompletableCallback to request: a Unit result becomes complete() and a failure
     * becomes error().
     */
    private fun complete(callback: CompletableCallback, action: (IVpnControlService) -> Unit) {
        request(object : Callback<Unit> {
            override fun success(response: Unit) = callback.complete()
            override fun failure(e: VpnException) = callback.error(e)
        }, action)
    }

    // for service calls that answer later through an IRemoteCompletableCallback
    private fun remote(callback: CompletableCallback, action: (IVpnControlService, IRemoteCompletableCallback) -> Unit) {
        // The service later settles the operation through this stub. The catch below covers only
        // failures to bind or to make the call.
        val remoteCallback = object : IRemoteCompletableCallback.Stub() {
            override fun onComplete() {
                callbackExecutor.execute { callback.complete() }
            }

            override fun onError(e: ExceptionContainer) {
                val error = e.exception()
                callbackExecutor.execute { callback.error(error) }
            }
        }
        bind().continueWith({ task ->
            try {
                if (task.isFaulted) {
                    throw task.error
                }
                action(task.result, remoteCallback)
            } catch (e: Throwable) {
                logger.error(e)
                val error = VpnException.cast(e)
                callbackExecutor.execute { callback.error(error) }
            }
            null
        }, binderExecutor, null)
    }

    fun addVpnListener(listener: VpnStateListener) {
        vpnListeners.add(listener)
    }

    fun addVpnCallback(callback: VpnCallback<Parcelable>) {
        vpnCallbacks.add(callback)
    }

    fun addTrafficListener(listener: TrafficListener) {
        trafficListeners.add(listener)
    }

    /**
     * start, restart and stop use remote because the service reports their outcome asynchronously.
     */
    fun startVpn(virtualLocation: String, reason: String, appPolicy: AppPolicy, params: Bundle, callback: CompletableCallback) =
        remote(callback) { service, remoteCallback -> service.start(virtualLocation, reason, appPolicy, params, remoteCallback) }

    fun restartVpn(virtualLocation: String, reason: String, appPolicy: AppPolicy, params: Bundle, callback: CompletableCallback) =
        remote(callback) { service, remoteCallback -> service.restart(virtualLocation, reason, appPolicy, params, remoteCallback) }

    fun stopVPN(reason: String, callback: CompletableCallback) =
        remote(callback) { service, remoteCallback -> service.stop(reason, remoteCallback) }

    /**
     * Queries the state first, then hands the result to UpdateConfigCallback together with this
     * instance and the arguments.
     */
    fun updateConfig(virtualLocation: String, reason: String, params: Bundle, callback: CompletableCallback) =
        getState(UpdateConfigCallback(callback, this, virtualLocation, reason, params))

    /**
     * Reads task.result directly, so task must already hold a bound service. The binder call runs
     * on the calling thread, and the returned task is settled through tcs, which
     * DoUpdateConfigCallback receives.
     */
    fun doUpdateConfig(virtualLocation: String, reason: String, extra: Bundle, task: Task<IVpnControlService>): Task<Void?> {
        val tcs = TaskCompletionSource<Void?>()
        task.result.updateConfig(virtualLocation, reason, extra, DoUpdateConfigCallback(tcs))
        return tcs.task
    }

    fun getState(callback: Callback<VpnState>) = request(callback) { it.state }

    fun getTrafficStats(callback: Callback<TrafficStats?>) = request(callback) { it.trafficStats }

    fun getConnectionStatus(callback: Callback<ConnectionStatus>) = request(callback) { it.connectionStatus }

    fun getLastCredentials(callback: Callback<VpnServiceCredentials?>) = request(callback) { it.lastStartCredentials }

    fun getStartVpnTimestamp(callback: Callback<Long>) = request(callback) { it.startVpnTimestamp }

    /**
     * A null log dump path from the service becomes an empty string.
     */
    fun getRemoteLogPath(callback: Callback<String>) = request(callback) { it.logDump ?: "" }

    fun startPerformanceTest(ip: String, config: String, callback: CompletableCallback) =
        complete(callback) { it.startPerformanceTest(ip, config) }

    fun abortPerformanceTest(callback: CompletableCallback) = complete(callback) { it.abortPerformanceTest() }

    fun transportVoidOperation(id: Int, options: Bundle, callback: CompletableCallback) =
        complete(callback) { it.callVoidOperation(id, options) }

    fun transportBundleOperation(id: Int, options: Bundle, callback: Callback<Bundle?>) =
        request(callback) { it.callBundleOperation(id, options) }

    /**
     * Runs with CompletableCallback.EMPTY, so a failure is only logged by request.
     */
    fun performReconnection() = complete(CompletableCallback.EMPTY) { it.performReconnection() }

    /**
     * Runs synchronously on the caller's thread without binding, and returns 0 when the service is
     * not available.
     */
    fun getScannedConnectionsCount(fileName: String): Int =
        remoteService.getIfServiceAvailable(0, GetScannedConnectionsCountFunction(fileName))

    fun getSessionScannedConnectionsCount(): Int =
        remoteService.getIfServiceAvailable(0, SessionScannedConnectionsCountFunction())

    fun resetScannedConnectionsCount() = remoteService.doIfServiceAvailable(ResetScannedConnectionsCountConsumer())

    /**
     * Evaluated at the moment of the call and wrapped in an already completed task. It is false
     * when no service is available or the binder has died.
     */
    val isServiceConnected: Task<Boolean?>
        get() = Task.forResult(remoteService.getIfServiceAvailable(false, object : Function<IVpnControlService, Boolean> {
            override fun apply(service: IVpnControlService): Boolean = service.asBinder().isBinderAlive
        }))

    // Routes socket bypass requests to the bound service (false while unbound).
    fun vpnRouter(): VpnRouter = object : VpnRouter {
        // ParcelFileDescriptor.fromFd duplicates the descriptor, so use closes only the duplicate
        // and the caller's fd stays open.
        override fun bypassSocket(fd: Int): Boolean = ParcelFileDescriptor.fromFd(fd).use { bypassSocket(it) }

        override fun bypassSocket(parcelFileDescriptor: ParcelFileDescriptor): Boolean =
            remoteService.getIfServiceAvailable(false, object : Function<IVpnControlService, Boolean> {
                override fun apply(service: IVpnControlService): Boolean = service.bypassSocket(parcelFileDescriptor)
            })
    }

    /**
     * Defaults to callbacks on the UI thread and to RemoteVpnListener.EMPTY.
     */
    class Builder(private val context: Context) {
        private var callbackMode = CallbackMode.UI
        private var listener: RemoteVpnListener = RemoteVpnListener.EMPTY

        fun runCallbacksOn(callbackMode: CallbackMode): Builder = apply { this.callbackMode = callbackMode }

        fun withListener(listener: RemoteVpnListener): Builder = apply { this.listener = listener }

        /**
         * BACKGROUND gives each built instance its own single-thread executor, so its callbacks
         * run one at a time and in order.
         */
        fun build(): RemoteVpn = RemoteVpn(
            context,
            if (callbackMode == CallbackMode.UI) Task.UI_THREAD_EXECUTOR else Executors.newSingleThreadExecutor(),
            listener
        )

        enum class CallbackMode {
            UI,
            BACKGROUND
        }
    }
}
