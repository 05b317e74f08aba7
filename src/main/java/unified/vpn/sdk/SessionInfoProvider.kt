package unified.vpn.sdk

import com.anchorfree.bolts.Task

class SessionInfoProvider(private val global: UnifiedSdkGlobal) : InternalReporting.SessionProvider {

    override fun provide(): Task<SessionInfo> = global.status
}
