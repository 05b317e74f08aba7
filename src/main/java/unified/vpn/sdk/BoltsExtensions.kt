/*
 * Adapters between Bolts tasks and the SDK's callback interfaces. The callbackContinue overloads
 * turn a task's outcome into one call on a Callback or CompletableCallback. The two task classes
 * do the reverse: callback calls complete a Task through a TaskCompletionSource.
 */
package unified.vpn.sdk

import bolts.Continuation
import bolts.Task
import bolts.TaskCompletionSource

object BoltsExtensions {

    @JvmStatic
    fun <T> callbackContinue(callback: Callback<T>): Continuation<T, Void?> = Continuation { task ->
        when {
            // A fault is checked before cancellation. Errors are converted with VpnException.cast,
            // while cancellation becomes a VpnException with the message Task cancelled.
            task.isFaulted -> callback.failure(VpnException.cast(task.error))
            task.isCancelled -> callback.failure(VpnException("Task cancelled"))
            else -> callback.success(task.result)
        }
        // The continuation itself yields null, so any task chained after it carries no value.
        null
    }

    @JvmStatic
    fun <T> callbackContinue(callback: CompletableCallback): Continuation<T, Void?> = Continuation { task ->
        when {
            task.isFaulted -> callback.error(VpnException.cast(task.error))
            task.isCancelled -> callback.error(VpnException("Task cancelled"))
            else -> callback.complete()
        }
        null
    }

    class CallbackTask<T> : Callback<T> {
        private val source = TaskCompletionSource<T>()

        val task: Task<T>
            get() = source.task

        /**
         * A Bolts TaskCompletionSource throws if it is completed twice, so each instance accepts
         * exactly one success or failure.
         */
        override fun success(response: T) = source.setResult(response)

        override fun failure(e: VpnException) = source.setError(e)
    }

    class CompletableCallbackTask : CompletableCallback {
        private val source = TaskCompletionSource<Void>()

        val task: Task<Void>
            get() = source.task

        override fun complete() = source.setResult(null)

        override fun error(e: VpnException) = source.setError(e)
    }
}
