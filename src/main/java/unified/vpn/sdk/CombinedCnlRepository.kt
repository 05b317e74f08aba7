/*
 * Declares a CnlRepository that is constructed from a list of other CnlRepository instances.
 */
package unified.vpn.sdk

class CombinedCnlRepository(private val repositories: List<CnlRepository>) : CnlRepository
