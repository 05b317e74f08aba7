/*
 * Builds the Hydra connection configs for a session. Server addresses, session settings and
 * credential settings go into one options object. Each template source then yields a JSON
 * template, which the built-in patches and then the caller's patches rewrite. Each patched
 * template that passes the validator becomes one MultiConfigEntry, paired with the Bundle its
 * source filled in. Templates that are empty, "{}", fail to patch or fail validation are skipped,
 * so the result may be empty.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import java.io.File

open class HydraConfigProvider(
    private val context: Context,
    private val resourceReader: ResourceReader,
    private val fireshieldConfigProvider: FireshieldConfigProvider,
    private val serverIpsRotator: ServerIpsRotator,
    private var templateSources: List<HydraTemplateSource>,
    private val configValidator: HydraConfigValidator,
) {

    /**
     * Cache directory, passed as the root directory to the DNS rules and categorization patches.
     */
    val root: File = context.cacheDir

    private fun templateValid(template: String?): Boolean {
        // Rejects null, empty and exactly "{}"; whitespace variants such as "{ }" still count as
        // valid and reach the patch step.
        return "{}" != template && !TextUtils.isEmpty(template)
    }

    fun provide(
        type: String,
        credentials: PartnerApiCredentials,
        patchData: String?,
        sessionConfig: SessionConfig,
        patches: List<HydraConfigPatch>,
        clientInfo: ClientInfo
    ): List<MultiConfigEntry> {
        // The rotator derives the server list from the credentials, and generateConfig turns every
        // returned server into a route.
        val servers = serverIpsRotator.rotate(credentials)
        return generateConfig(type, credentials, patchData, sessionConfig, patches, servers, clientInfo)
    }

    /**
     * Same as the other provide, with the type fixed to TYPE_PROXY_PEER.
     */
    fun provide(
        credentials: PartnerApiCredentials,
        patchData: String?,
        sessionConfig: SessionConfig,
        patches: List<HydraConfigPatch>,
        clientInfo: ClientInfo
    ): List<MultiConfigEntry> {
        return provide(TYPE_PROXY_PEER, credentials, patchData, sessionConfig, patches, clientInfo)
    }

    private fun generateConfig(
        type: String,
        credentials: PartnerApiCredentials,
        patchData: String?,
        sessionConfig: SessionConfig,
        patches: List<HydraConfigPatch>,
        servers: List<CredentialsServer>,
        clientInfo: ClientInfo
    ): MutableList<MultiConfigEntry> {
        val list = mutableListOf<MultiConfigEntry>()
        val builder = ConfigOptionsBuilder()
            .setType(type)
        for (server in servers) {
            // All servers go under the single "default" route key; an empty server list adds no
            // route.
            builder.addRoute("default", server.address)
        }
        builder.setFireshieldConfig(sessionConfig.config)
        builder.setPatchData(patchData)
        builder.sessionConfig = sessionConfig
        builder.setDnsRules(sessionConfig.dnsRules)
        builder.setProxyRules(sessionConfig.proxyRules)
        builder.setProxies(credentials.proxy)
        val hydraRoutes = credentials.hydraRoutes
        if (hydraRoutes != null) {
            builder.setHydraRoutes(hydraRoutes.rawConfig)
        }
        // Options are built once and shared read-only by every template and patch in the loop
        // below.
        val options: HydraConfigOptions = builder.createConfigOptions()
        val databasePatches = getHydraConfigPatches()
        for (templateSource in templateSources) {
            // A fresh Bundle per template, so each entry carries only the extras its own source
            // wrote.
            val bundle = Bundle()
            val template = templateSource.read(clientInfo, sessionConfig, credentials, bundle)
            // The null check also lets template be used as a non-null String below.
            if (null != template && templateValid(template)) {
                // Any failure while patching or validating drops only this template, is logged,
                // and the remaining sources still run.
                try {
                    val patchHelper = JsonPatchHelper(template)
                    for (databasePatch in databasePatches) {
                        databasePatch.apply(patchHelper, options, credentials)
                    }
                    // Caller-supplied patches run after the built-in ones, so they see the
                    // built-ins' output.
                    for (databasePatch in patches) {
                        databasePatch.apply(patchHelper, options, credentials)
                    }
                    // Only templates whose patched result passes the IP check are kept.
                    if (configValidator.isValid(patchHelper)) {
                        list.add(
                            MultiConfigEntry(
                                patchHelper.patched,
                                bundle
                            )
                        )
                    }
                } catch (e: Throwable) {
                    LOGGER.error(e)
                }
            }
        }
        return list
    }

    /**
     * Open so a subclass can replace the built-in patch list; the order here is the order the
     * patches are applied.
     */
    open fun getHydraConfigPatches(): List<HydraConfigPatch> {
        return mutableListOf(
            ConfigVersionPatch(context),
            AuthConfigPatch(),
            ProxyRulesPatch(context),
            DnsRulesPatch(context, root),
            CategorizationPatch(
                context,
                root,
                fireshieldConfigProvider,
                resourceReader
            ),
            SslConfigPatch(),
            RoutesPatch(),
            SniPatch(),
            BypassInterfaceConfigPatch(context)
        )
    }

    companion object {
        @VisibleForTesting
        const val TYPE_PROXY_PEER = "proxy_peer"
        private val LOGGER: Logger = Logger.create("HydraConfigProvider")
    }
}
