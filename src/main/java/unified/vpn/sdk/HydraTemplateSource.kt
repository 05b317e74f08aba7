/*
 * Supplies a hydra config template string for a session; the result may be null.
 */
package unified.vpn.sdk

import android.os.Bundle

interface HydraTemplateSource {
    fun read(clientInfo: ClientInfo, sessionConfig: SessionConfig, credentials: PartnerApiCredentials, extras: Bundle): String?
}
