/*
 * Forwards events to a replaceable delegate. Until setTrackerDelegate is called, the default no-op
 * delegate discards every event. A shared INSTANCE is provided in the companion.
 */
package unified.vpn.sdk

import android.os.Bundle
import com.anchorfree.toolkit.utils.ObjectHelper

class Tracker {

    private var trackerDelegate: TrackerDelegate =
        object : TrackerDelegate {
            override fun track(eventName: String, params: Bundle) {
                // no-op
            }
        }

    fun track(eventBase: EventBase) {
        val eventName = eventBase.eventName
        ObjectHelper.requireNonNull(null, eventName)
        trackerDelegate.track(eventName, eventBase.trackingBundle)
    }

    /**
     * Replaces the delegate for all later track calls on this instance.
     */
    fun setTrackerDelegate(trackerDelegate: TrackerDelegate) {
        this.trackerDelegate = trackerDelegate
    }

    interface TrackerDelegate {
        fun track(eventName: String, params: Bundle)
    }

    companion object {
        val INSTANCE: Tracker = Tracker()
    }
}
