/*
 * Declares a hook that edits JSON config through a JsonPatchHelper, using credentials and session
 * config.
 */
package unified.vpn.sdk

interface ConfigPatcher {
    fun patch(patchHelper: JsonPatchHelper, credentials: PartnerApiCredentials, sessionConfig: SessionConfig)
}
