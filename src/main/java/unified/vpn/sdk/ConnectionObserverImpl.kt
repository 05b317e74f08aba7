/*
 * Watches connectivity broadcasts and reports each one to a listener. start registers a receiver
 * on the context. Each broadcast schedules a lookup of the active network on the executor service.
 * The returned subscription unregisters that same receiver.
 */
package unified.vpn.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import java.util.concurrent.ScheduledExecutorService

class ConnectionObserverImpl(
    private val context: Context,
    private val executorService: ScheduledExecutorService
) : ConnectionObserver {

    override fun start(tag: String, listener: ConnectionListener): ConnectionSubscription {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The lookup and the listener call run on the executor rather than inside
                // onReceive.
                executorService.execute {
                    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    listener.onNetworkChange(ConnectionInfoCompat(manager?.activeNetworkInfo))
                }
            }
        }
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        return object : ConnectionSubscription {
            override fun cancel() {
                // Calling cancel a second time makes unregisterReceiver throw
                // IllegalArgumentException, because the receiver is no longer registered.
                context.unregisterReceiver(receiver)
            }
        }
    }
}
