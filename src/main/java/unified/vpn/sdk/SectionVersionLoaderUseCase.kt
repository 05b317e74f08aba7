/*
 * Fetches one config section's content through the partner API, passing the token bundle along.
 */
package unified.vpn.sdk

import android.os.Bundle

class SectionVersionLoaderUseCase(
    private val tokenApi: PartnerApi
) {

    // Returns null when the config request fails
    suspend fun load(
        statsSpec: ConfigSectionMeta?,
        token: Bundle,
        configSection: String,
        contentId: String
    ): String? {
        // The arguments go in a different order from load's parameters: spec, section, content id,
        // then token.
        return tokenApi.configGet(
            statsSpec,
            configSection,
            contentId,
            token
        ).getOrNull()
    }
}
