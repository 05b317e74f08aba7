/*
 * Connection-end tracking event, named connection_end by default. It adds duration and byte counts
 * to the inherited bundle.
 */
package unified.vpn.sdk

import android.os.Bundle

open class EventConnectionEnd(eventName: String = "connection_end") : EventConnection(eventName) {
    private var duration: Long = 0
    private var bytesIn: Long = 0
    private var bytesOut: Long = 0

    override fun getTrackingBundle(): Bundle {
        val bundle = super.getTrackingBundle()
        // These three keys are always written, as 0 when unset, and overwrite any same-named
        // tracking data.
        bundle.putLong("duration", duration)
        bundle.putLong("bytes_in", bytesIn)
        bundle.putLong("bytes_out", bytesOut)
        return bundle
    }

    fun setDuration(duration: Long): EventConnectionEnd {
        this.duration = duration
        return this
    }

    /**
     * bytesIn and bytesOut are set together in one call.
     */
    fun setTraffic(bytesIn: Long, bytesOut: Long): EventConnectionEnd {
        this.bytesIn = bytesIn
        this.bytesOut = bytesOut
        return this
    }
}
