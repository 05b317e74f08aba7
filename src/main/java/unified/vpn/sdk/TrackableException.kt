/*
 * VpnException that carries a tracking Bundle alongside its cause.
 */
package unified.vpn.sdk

import android.os.Bundle

class TrackableException(val trackingData: Bundle, cause: Throwable) : VpnException(cause)
