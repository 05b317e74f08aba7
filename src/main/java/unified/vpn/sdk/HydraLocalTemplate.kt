/*
 * Template source that ignores client, session and credentials, always returns the bundled raw
 * hydra2 resource, and leaves the extras Bundle untouched.
 */
package unified.vpn.sdk

import android.os.Bundle
import unified.vpn.sdk.transports.hydra.R

class HydraLocalTemplate(
    private val resourceReader: ResourceReader,
) : HydraTemplateSource {

    override fun read(
        clientInfo: ClientInfo,
        sessionConfig: SessionConfig,
        credentials: PartnerApiCredentials,
        extras: Bundle
    ): String {
        return resourceReader.readRaw(R.raw.hydra2)
    }

}
