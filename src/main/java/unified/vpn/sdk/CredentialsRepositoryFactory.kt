/*
 * Creates a CredentialsRepository for the carrier of the ClientInfo stored under "client" in the
 * params.
 */
package unified.vpn.sdk

class CredentialsRepositoryFactory(
    private val storage: KeyValueStorage
) : DepsLocator.DepsFactory<CredentialsRepository> {

    override fun create(params: Map<String, Any>?): CredentialsRepository? {
        // Returns null when params are null or have no "client" entry; a value there that is not a
        // ClientInfo throws ClassCastException.
        val clientInfo = params?.get("client") as ClientInfo? ?: return null
        return CredentialsRepository(storage, clientInfo.carrierId)
    }
}
