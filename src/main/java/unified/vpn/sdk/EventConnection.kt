/*
 * Base for connection tracking events. It adds a reason, an attempt id, an optional error and
 * extra tracking data on top of the event name. Each setter returns this, so calls can be chained.
 */
package unified.vpn.sdk

import android.os.Bundle

abstract class EventConnection(eventName: String) : EventBase(eventName) {
    private var reason = ""
    private var attemptId = ""
    private var error: EventError? = null
    private var trackingData = Bundle()

    override fun getTrackingBundle(): Bundle {
        // The bundle starts as a copy of trackingData, so the stored Bundle stays unchanged and
        // the fixed keys below override same-named entries.
        val bundle = Bundle(trackingData)
        putString(bundle, "reason", reason)
        // An empty reason or attemptId adds no key, because putString skips it.
        putString(bundle, "caid", attemptId)
        error?.let {
            putString(bundle, "error", it.error)
            // error_code is written even when it is 0, while empty error or details text is left
            // out.
            bundle.putInt("error_code", it.code)
            putString(bundle, "details", it.details)
        }
        return bundle
    }

    fun getAttemptId(): String = attemptId

    /**
     * Returns the stored Bundle itself, so edits to it appear in later tracking bundles.
     */
    fun getTrackingData(): Bundle = trackingData

    fun setReason(reason: String): EventConnection {
        this.reason = reason
        return this
    }

    fun setAttemptId(attemptId: String): EventConnection {
        this.attemptId = attemptId
        return this
    }

    fun setError(error: EventError): EventConnection {
        this.error = error
        return this
    }

    fun setTrackingData(trackingData: Bundle): EventConnection {
        // The Bundle is copied here, so later changes by the caller don't reach this event.
        this.trackingData = Bundle(trackingData)
        return this
    }
}
