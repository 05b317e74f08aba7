/*
 * Supplies session info for internal reporting by returning the global status task.
 */
package unified.vpn.sdk

import bolts.Task

class SessionInfoProvider(private val global: UnifiedSdkGlobal) : InternalReporting.SessionProvider {

    override fun provide(): Task<SessionInfo> = global.status
}
