package unified.vpn.sdk

class VpnImpl(private val carrierVpn: CarrierVpn) : Vpn {

    override fun start(sessionConfig: SessionConfig, callback: CompletableCallback) {
        carrierVpn.start(sessionConfig, callback)
    }

    override fun stop(reason: String, callback: CompletableCallback) {
        carrierVpn.stop(reason, callback)
    }

    fun clear() {
        // nothing is held per instance: the remote service and its listeners are shared
    }
}
