/*
 * Event carrying a carrier string and an optional extras Bundle.
 */
package unified.vpn.sdk

import android.os.Bundle

class CarrierLoginEvent(
    @JvmField val carrier: String,
    @JvmField val extras: Bundle?
)
