/*
 * Reads the current session's scanned connections count from the control service.
 */
package unified.vpn.sdk

class SessionScannedConnectionsCountFunction : Function<IVpnControlService, Int> {
    override fun apply(service: IVpnControlService): Int {
        return service.sessionScannedConnectionsCount
    }
}
