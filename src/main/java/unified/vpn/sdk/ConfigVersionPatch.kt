/*
 * Writes the app's own package name and version name into the Hydra JSON config, under client
 * app_id and app_version.
 */
package unified.vpn.sdk

import android.content.Context

class ConfigVersionPatch(private val context: Context) : HydraConfigPatch {

    override fun apply(patchHelper: JsonPatchHelper, configOptions: HydraConfigOptions, credentials: PartnerApiCredentials) {
        // A null versionName becomes an empty string, so a value is always written.
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        // The Kotlin literal contains a single backslash between client and app_version.
        patchHelper.patch("client\\app_version", versionName)
        patchHelper.patch("client\\app_id", context.packageName)
    }
}
