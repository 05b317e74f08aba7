/*
 * Holds a network status provider and a CnlRepository, and declares no members.
 */
package unified.vpn.sdk

class CnlConfigService(
    private val networkStatusProvider: BaseNetworkStatusProvider,
    private val repository: CnlRepository
)
