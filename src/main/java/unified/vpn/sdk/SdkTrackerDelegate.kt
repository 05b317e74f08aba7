/*
 * Receives each tracked event as a name and a Bundle of parameters.
 */
package unified.vpn.sdk

import android.os.Bundle

interface SdkTrackerDelegate {
    fun track(eventName: String, params: Bundle)
}
