/*
 * Detailed connection-start event named connection_start_detailed that adds a details string, an
 * optional network availability and the duration to the parent's bundle; each setter returns this
 * so calls can be chained.
 */
package unified.vpn.sdk

import android.os.Bundle

class EventConnectionStartDetailed : EventConnectionStart("connection_start_detailed") {

    companion object {
        private const val UNDEFINED = -1f
    }

    private var duration: Long = 0
    private var details = ""
    private var networkAvailability = UNDEFINED

    /**
     * Both the parent's copy and this one are updated, so the "duration" key the parent writes and
     * the one rewritten below always hold the same value.
     */
    override fun setDuration(duration: Long): EventConnectionStartDetailed {
        super.setDuration(duration)
        this.duration = duration
        return this
    }

    override fun getTrackingBundle(): Bundle {
        val bundle = super.getTrackingBundle()
        if (networkAvailability != UNDEFINED) {
            bundle.putFloat("network_availability", networkAvailability)
        }
        putString(bundle, "details", details)
        bundle.putLong("duration", duration)
        return bundle
    }

    fun setDetails(details: String): EventConnectionStartDetailed {
        this.details = details
        return this
    }

    fun setNetworkAvailability(networkAvailability: Float): EventConnectionStartDetailed {
        this.networkAvailability = networkAvailability
        return this
    }
}
