/*
 * Captive portal check reporting through a CompletableCallback; router may be null.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.Bundle

interface CaptivePortalChecker {
    fun checkCaptivePortal(context: Context, router: VpnRouter?, callback: CompletableCallback, extra: Bundle)
}
