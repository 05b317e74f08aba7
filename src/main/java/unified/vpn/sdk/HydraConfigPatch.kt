/*
 * Contract for a step that edits a hydra config through a JsonPatchHelper.
 */
package unified.vpn.sdk

interface HydraConfigPatch {
    fun apply(patchHelper: JsonPatchHelper, configOptions: HydraConfigOptions, credentials: PartnerApiCredentials)
}
