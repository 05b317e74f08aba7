/*
 * Assembles a CarrierBackend for DepsLocator from a ClientInfo found in the caller's map, plus
 * repositories, a PartnerApi and an EventBus resolved through the DepsLocator singleton.
 */
package unified.vpn.sdk

/**
 * Builds a [CarrierBackend] from dependencies provided by [DepsLocator].
 */
class CarrierBackendFactory : DepsLocator.DepsFactory<CarrierBackend> {

    override fun create(map: Map<String, Any>?): CarrierBackend? {
        // With no map or no "client" entry, this returns null before any dependency is resolved.
        val clientInfo = map?.get("client") as ClientInfo?
            ?: return null
        val accessTokenRepository = DepsLocator.instance()
            .provide(AccessTokenRepository::class.java, map)
        val credentialsRepository = DepsLocator.instance()
            .provide(CredentialsRepository::class.java, map)
        val carrierApi = DepsLocator.instance()
            .provide(PartnerApi::class.java, map)
        val eventBus = DepsLocator.instance().provide(EventBus::class.java)

        return CarrierBackend(
            accessTokenRepository,
            credentialsRepository,
            carrierApi,
            clientInfo,
            eventBus
        )
    }
}
