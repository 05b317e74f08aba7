package unified.vpn.sdk

/**
 * Builds a [CarrierBackend] from dependencies provided by [DepsLocator].
 */
class CarrierBackendFactory : DepsLocator.DepsFactory<CarrierBackend> {

    override fun create(map: Map<String, Any>?): CarrierBackend? {
        val clientInfo = map?.get("client") as ClientInfo?
            ?: return null
        val accessTokenRepository = DepsLocator.instance()
            .provide(AccessTokenRepository::class.java, map) as AccessTokenRepository
        val credentialsRepository = DepsLocator.instance()
            .provide(CredentialsRepository::class.java, map) as CredentialsRepository
        val carrierApi = DepsLocator.instance()
            .provide(PartnerApi::class.java, map) as PartnerApi
        val eventBus = DepsLocator.instance().provide(EventBus::class.java) as EventBus

        return CarrierBackend(
            accessTokenRepository,
            credentialsRepository,
            carrierApi,
            clientInfo,
            eventBus
        )
    }
}
