/*
 * Binds to an Android service once and shares the resulting interface through a single
 * TaskCompletionSource, so repeated bind calls get the same task until a disconnect or a failed
 * bind clears it. HydraServiceConnection completes that task when the binder arrives and then runs
 * the connect action. On disconnect it runs the disconnect action, cancels the task and clears it,
 * so the next bind starts afresh. doIfServiceAvailable and getIfServiceAvailable act only on a
 * service already in hand and never wait for one.
 */
package unified.vpn.sdk

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import bolts.Task
import bolts.TaskCompletionSource

class RemoteServiceSource<T> private constructor(
    builder: Builder<T>
) {

    private val logger = Logger.create("RemoteServiceSource")

    private val actionOnDisconnect: Consumer<T> = builder.actionOnDisconnect
    private val actionOnConnect: Consumer<T> = builder.actionOnConnect
    private val mapper: RemoteServiceMapper<T> = builder.mapper

    /**
     * Callbacks compare themselves with this field, so events from an older connection are
     * ignored.
     */
    private var serviceConnection: HydraServiceConnection? = null
    private var serviceSource: TaskCompletionSource<T>? = null

    @Synchronized
    fun bind(context: Context, startExtras: Bundle): Task<T> {
        // Only the first call, or the first one after serviceSource is cleared, creates a
        // connection and calls bindService; other calls reuse the pending or completed task.
        if (serviceSource == null) {
            serviceSource = TaskCompletionSource<T>()
            serviceConnection = HydraServiceConnection()
            val intent = Intent(context, mapper.service)
            intent.putExtras(startExtras)
            // When bindService returns false, the returned task fails with
            // ServiceBindFailedException and the source is cleared, so a later bind tries again.
            if (!context.bindService(intent, requireNotNull(serviceConnection), Context.BIND_AUTO_CREATE)) {
                requireNotNull(serviceSource).trySetError(ServiceBindFailedException())
                val task = serviceSource!!.task
                serviceSource = null
                return task
            }
        }
        return requireNotNull(serviceSource).task
    }

    fun doIfServiceAvailable(consumer: Consumer<T>) {
        if (serviceSource != null) {
            val task = serviceSource!!.task
            if (task != null) {
                // The result stays null while binding is pending, so the consumer is skipped
                // rather than waited for.
                val service = task.result
                if (service != null) {
                    try {
                        consumer.accept(service)
                    } catch (e: Exception) {
                        logger.error(e, "doIfServiceAvailable")
                    }
                }
            }
        }
    }

    fun <K : Any?> getIfServiceAvailable(defaultValue: K, function: Function<T, K>): K {
        if (serviceSource != null) {
            val task = serviceSource!!.task
            if (task != null) {
                val service = task.result
                if (service != null) {
                    // Exceptions from function are logged, and defaultValue is returned instead.
                    try {
                        return function.apply(service)
                    } catch (e: Exception) {
                        logger.error(e, "getIfServiceAvailable")
                    }
                }
            }
        }
        return defaultValue
    }


    class Builder<T>(val mapper: RemoteServiceMapper<T>) {

        internal var actionOnDisconnect: Consumer<T> = EmptyConsumer.getEmptyConsumer()
        var actionOnConnect: Consumer<T> = EmptyConsumer.getEmptyConsumer()

        fun actionOnConnect(consumer: Consumer<T>): Builder<T> {
            this.actionOnConnect = consumer
            return this
        }

        fun actionOnDisconnect(consumer: Consumer<T>): Builder<T> {
            this.actionOnDisconnect = consumer
            return this
        }

        fun build(): RemoteServiceSource<T> {
            return RemoteServiceSource(this)
        }
    }

    inner class HydraServiceConnection : ServiceConnection {

        override fun onServiceConnected(
            componentName: ComponentName,
            binder: IBinder
        ) {
            if (serviceConnection != this || serviceSource == null) {
                return
            }
            val service = mapper.map(binder)
            // If the task was already completed, for example by an earlier connect event, a new
            // completed source replaces it so callers see the new binder.
            if (!requireNotNull(serviceSource).trySetResult(service)) {
                serviceSource = TaskCompletionSource()
                requireNotNull(serviceSource).setResult(service)
            }
            doIfServiceAvailable(actionOnConnect)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            if (serviceConnection != this || serviceSource == null) {
                return
            }
            doIfServiceAvailable(actionOnDisconnect)
            // This ends any task still pending; clearing the source makes the next bind call
            // bindService again.
            serviceSource?.trySetCancelled()
            serviceSource = null
        }
    }


    interface RemoteServiceMapper<T> {
        val service: Class<out Service>?
        fun map(service: IBinder): T
    }

    companion object {
        fun <T> newBuilder(mapper: RemoteServiceMapper<T>): Builder<T> {
            return Builder(mapper)
        }
    }
}
