/*
 * Connection-end event named connection_end_detailed that adds an optional network availability to
 * the parent's tracking bundle.
 */
package unified.vpn.sdk

import android.os.Bundle

class EventConnectionEndDetailed : EventConnectionEnd("connection_end_detailed") {

    companion object {
        private const val UNDEFINED = -1f
    }

    private var networkAvailability = UNDEFINED

    override fun getTrackingBundle(): Bundle {
        val bundle = super.getTrackingBundle()
        // The -1 sentinel means unset, so any other value, including 0, is written.
        if (networkAvailability != UNDEFINED) {
            bundle.putFloat("network_availability", networkAvailability)
        }
        return bundle
    }

    fun setNetworkAvailability(networkAvailability: Float): EventConnectionEndDetailed {
        this.networkAvailability = networkAvailability
        return this
    }
}
