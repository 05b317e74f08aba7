/*
 * Asks the control service for the scanned connections count stored under fileName.
 */
package unified.vpn.sdk

class GetScannedConnectionsCountFunction(
    private val fileName: String
) : Function<IVpnControlService, Int> {
    override fun apply(service: IVpnControlService): Int {
        return service.getScannedConnectionsCount(fileName)
    }
}
