/*
 * Applies patches, given as a JSON array string, to the config through the patch helper; null or
 * empty strings are skipped.
 */
package unified.vpn.sdk

import android.text.TextUtils

import org.json.JSONArray

class LocalConfigPatcher(
    private val logger: Logger,
    private val localConfigPatches: String?
) : HydraConfigPatch {

    override fun apply(
        patchHelper: JsonPatchHelper,
        configOptions: HydraConfigOptions,
        credentials: PartnerApiCredentials
    ) {
        try {
            if (!TextUtils.isEmpty(localConfigPatches)) {
                patchHelper.patch(JSONArray(localConfigPatches))
            }
        } catch (t: Throwable) {
            logger.error(t)
        }
    }
}
