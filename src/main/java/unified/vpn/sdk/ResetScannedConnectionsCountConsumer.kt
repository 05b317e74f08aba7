/*
 * Consumer that tells the control service to reset its scanned connections count.
 */
package unified.vpn.sdk

class ResetScannedConnectionsCountConsumer : Consumer<IVpnControlService> {
    override fun accept(service: IVpnControlService) {
        service.resetScannedConnectionsCount()
    }
}
