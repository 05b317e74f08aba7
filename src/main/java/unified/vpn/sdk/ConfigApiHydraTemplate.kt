/*
 * Reads the Hydra template for a session from the remote config registered for the client's
 * carrier, blocking the calling thread until the fetch finishes. The section's config ids are also
 * written into the caller's bundle.
 */
package unified.vpn.sdk

import android.os.Bundle
import kotlinx.coroutines.runBlocking

class ConfigApiHydraTemplate(private val configs: Map<String, Config>) :
    HydraTemplateSource {

    object HydraTemplateSection : SectionDescriptor(SECTION_SDK_HYDRA_TEMPLATE)

    override fun read(
        info: ClientInfo,
        config: SessionConfig,
        credentials: PartnerApiCredentials,
        bundle: Bundle
    ): String? {
        return runBlocking {
            try {
                // An unknown carrier id, or any error thrown while fetching, yields null instead
                // of an exception.
                val cfg = configs[info.carrierId] ?: return@runBlocking null
                val sections = cfg.fetch(listOf(HydraTemplateSection), emptyMap())
                val section = sections.getSection(HydraTemplateSection)
                // Ids ["a", "b"] are stored as "a,b"; a missing section stores null under the key.
                bundle.putString(EXTRA_CONFIG_ID, section?.meta?.ids?.joinToString(","))
                section?.content
            } catch (e: Throwable) {
                null
            }
        }
    }

    companion object {
        const val SECTION_SDK_HYDRA_TEMPLATE = "sdk_hydra_template"
        const val EXTRA_CONFIG_ID = "hydra_template_config_id"
    }
}
