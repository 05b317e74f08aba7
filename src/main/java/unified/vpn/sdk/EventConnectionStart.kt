/*
 * Connection-start analytics event that always writes its duration under "duration" in the
 * tracking bundle, with 0 if it was never set; subclasses pass their own event name to the second
 * constructor.
 */
package unified.vpn.sdk

import android.os.Bundle

open class EventConnectionStart : EventConnection {
    private var duration: Long = 0

    constructor() : this("connection_start")

    constructor(eventName: String) : super(eventName)

    fun getDuration(): Long {
        return duration
    }

    override fun getTrackingBundle(): Bundle {
        val bundle = super.getTrackingBundle()
        bundle.putLong("duration", duration)
        return bundle
    }

    open fun setDuration(duration: Long): EventConnectionStart {
        this.duration = duration
        return this
    }
}
