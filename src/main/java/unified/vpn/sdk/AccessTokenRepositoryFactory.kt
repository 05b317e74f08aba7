/*
 * Builds the AccessTokenRepository for the carrier of the ClientInfo under the client key of
 * params. It returns null when params or that entry is absent.
 */
package unified.vpn.sdk

class AccessTokenRepositoryFactory(
    private val storage: KeyValueStorage
) : DepsLocator.DepsFactory<AccessTokenRepository> {

    override fun create(params: Map<String, Any>?): AccessTokenRepository? {
        val clientInfo = params?.get("client") as ClientInfo? ?: return null
        return AccessTokenRepository(storage, clientInfo.carrierId)
    }
}
