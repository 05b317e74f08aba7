/*
 * Broadcast receiver that hands each received intent to the EventBus found through DepsLocator,
 * and drops the intent when none is registered.
 */
package unified.vpn.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class EventsBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val events =
            DepsLocator.instance().optional<EventBus>(EventBus::class.java) ?: return
        events.handleEvent(intent)
    }
}
