/*
 * Lets callers supply how a ConnectionObserver is built from a Context and a
 * ScheduledExecutorService; DEFAULT builds a ConnectionObserverImpl from exactly the arguments it
 * is given.
 */
package unified.vpn.sdk

import android.content.Context
import java.util.concurrent.ScheduledExecutorService

interface ConnectionObserverFactory {

    fun create(context: Context, executorService: ScheduledExecutorService): ConnectionObserver

    companion object {
        @JvmField
        val DEFAULT: ConnectionObserverFactory = object : ConnectionObserverFactory {
            override fun create(
                context: Context,
                executorService: ScheduledExecutorService
            ): ConnectionObserver {
                return ConnectionObserverImpl(context, executorService)
            }
        }
    }
}
