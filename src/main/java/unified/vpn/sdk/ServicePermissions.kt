/*
 * Passes start and stop calls, with the held context, to StartVPNServiceShadowActivity. start
 * hands over the token and returns that task unchanged.
 */
package unified.vpn.sdk

import android.content.Context

import bolts.CancellationToken
import bolts.Task

class ServicePermissions(private val context: Context) {

    fun start(cancellationToken: CancellationToken): Task<Void> {
        return StartVPNServiceShadowActivity.start(context, cancellationToken)
    }

    fun stop() {
        StartVPNServiceShadowActivity.stop(context)
    }
}
