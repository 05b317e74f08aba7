/*
 * CnlRepository built over a ResourceReader and KeyValueStorage, adding no members.
 */
package unified.vpn.sdk

class CnlRemoteRepository(
    private val reader: ResourceReader,
    private val storage: KeyValueStorage
) : CnlRepository
