/*
 * Config patch that writes the Fireshield config's enabled flag under
 * modules\viper\categorization. Only when that flag is on does it also write DNS proxy rules
 * generated from the config's rules. When the flag is off, the rules key is left untouched.
 */
package unified.vpn.sdk

import android.content.Context
import java.io.File

class CategorizationPatch(
    private val context: Context,
    private val root: File,
    private val fireshieldConfigProvider: FireshieldConfigProvider,
    resourceReader: ResourceReader
) : HydraConfigPatch {

    override fun apply(patchHelper: JsonPatchHelper, configOptions: HydraConfigOptions, credentials: PartnerApiCredentials) {
        val config = fireshieldConfigProvider.provide(configOptions)
        patchHelper.patch("modules\\viper\\categorization\\enabled", config.enabled)
        if (config.enabled) {
            patchHelper.patch(
                "modules\\viper\\categorization\\rules",
                HydraProxyRules.generateDnsProxyRules(context, root, "fireshield", config.rules)
            )
        }
    }
}
