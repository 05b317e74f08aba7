/*
 * Hydra config patch step that passes the patch helper, credentials and session config to an
 * optional ConfigPatcher, and does nothing without one.
 */
package unified.vpn.sdk

class PatcherCredentialsHandler(
    private val patcher: ConfigPatcher?
) : HydraConfigPatch {

    override fun apply(
        patchHelper: JsonPatchHelper,
        configOptions: HydraConfigOptions,
        credentials: PartnerApiCredentials
    ) {
        if (patcher != null) {
            val sessionConfig = configOptions.sessionConfig
            patcher.patch(patchHelper, credentials, sessionConfig)
        }
    }
}
