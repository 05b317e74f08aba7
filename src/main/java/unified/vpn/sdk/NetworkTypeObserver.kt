/*
 * Sends the generic network type code to one callback. start stores the callback, sends the
 * current code at once, then subscribes this object so each network change sends the code again;
 * stop cancels that subscription.
 */
package unified.vpn.sdk

import android.content.Context
import java.util.concurrent.ScheduledExecutorService

class NetworkTypeObserver(
    private val context: Context,
    private val networkTypeSource: NetworkTypeSource,
    private val connectionObserverFactory: ConnectionObserverFactory
) : ConnectionListener {

    private var callback: Consumer<Int>? = null
    private var subscription: ConnectionSubscription? = null

    override fun onNetworkChange(connectionInfo: ConnectionInfo) {
        // The type is read anew from networkTypeSource, not from connectionInfo; exceptions from
        // the callback are dropped.
        val genericNetworkType = networkTypeSource.getGenericNetworkType(null)
        try {
            callback?.accept(genericNetworkType.code())
        } catch (ignored: Exception) {
        }
    }

    fun start(executor: ScheduledExecutorService, callback: Consumer<Int>?) {
        this.callback = callback

        val connectionObserver = connectionObserverFactory.create(context, executor)

        try {
            callback?.accept(
                networkTypeSource.getGenericNetworkType(null).code()
            )
        } catch (ignored: Exception) {
        }

        // Kept so stop can cancel it; stop before start does nothing.
        subscription = connectionObserver.start("NetworkTypeObserver", this)
    }

    fun stop() {
        subscription?.cancel()
    }
}
