/*
 * Synchronous in-process publish and subscribe. register adds a listener and returns a
 * subscription that removes it again. post calls each registered listener on the caller's thread,
 * in registration order.
 */
package unified.vpn.sdk

import android.content.Context
import android.content.Intent
import java.util.concurrent.CopyOnWriteArrayList

class EventBus(context: Context) {

    /**
     * CopyOnWriteArrayList lets listeners register or cancel during a post; a post already running
     * keeps iterating the snapshot it started with.
     */
    private val listeners = CopyOnWriteArrayList<BusListener>()

    fun register(listener: BusListener): BusSubscription {
        listeners.add(listener)
        // Registering one listener twice delivers each event twice; each cancel removes one of the
        // entries.
        return BusSubscription { listeners.remove(listener) }
    }

    fun post(event: Any) {
        for (listener in listeners) {
            // If a listener throws, later listeners miss the event and the exception reaches the
            // poster.
            listener.onReceiveEvent(event)
        }
    }

    // events delivered by broadcast (EventsBroadcast receivers) carry the event under "event"
    @Suppress("DEPRECATION")
    fun handleEvent(intent: Intent) {
        intent.extras?.get(EXTRA_EVENT)?.let { post(it) }
    }

    class BusSubscription(private val onCancel: () -> Unit) {
        fun cancel() = onCancel()
    }

    companion object {
        const val EXTRA_EVENT = "event"
    }
}
