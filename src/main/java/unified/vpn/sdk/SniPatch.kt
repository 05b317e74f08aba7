/*
 * Adds SNI settings to a Hydra config. When the options hold any SNI entries, it builds a JSON
 * object with one array per key and patches it in at the "sd\\SNIs" path. With no entries, the
 * config is left unchanged.
 */
package unified.vpn.sdk

import org.json.JSONArray
import org.json.JSONObject

internal class SniPatch : HydraConfigPatch {

    override fun apply(
        patchHelper: JsonPatchHelper,
        configOptions: HydraConfigOptions,
        credentials: PartnerApiCredentials
    ) {
        if (configOptions.snis.isNotEmpty()) {
            patchHelper.patch("sd\\SNIs", generateSNIs(configOptions))
        }
    }

    private fun generateSNIs(options: HydraConfigOptions): JSONObject {
        val sniMap = JSONObject()
        for (sniKey in options.snis.keys) {
            val array = JSONArray()
            // A key whose list is null gets no entry, so {"a": [x, y], "b": null} yields {"a": [x,
            // y]}.
            options.snis[sniKey]?.let {
                for (cOption in it) {
                    array.put(cOption)
                }
                sniMap.put(sniKey, array)
            }
        }
        return sniMap
    }
}
