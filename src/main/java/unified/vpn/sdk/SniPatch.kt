package unified.vpn.sdk

import org.json.JSONArray
import org.json.JSONObject

internal class SniPatch : HydraConfigPatch {

    override fun apply(
        patchHelper: JsonPatchHelper,
        configOptions: HydraConfigOptions,
        credentials: PartnerApiCredentials
    ) {
        if (configOptions.getSnis().isNotEmpty()) {
            patchHelper.patch("sd\\SNIs", generateSNIs(configOptions))
        }
    }

    private fun generateSNIs(options: HydraConfigOptions): JSONObject {
        val sniMap = JSONObject()
        for (sniKey in options.getSnis().keys) {
            val array = JSONArray()
            options.getSnis()[sniKey]?.let {
                for (cOption in it) {
                    array.put(cOption)
                }
                sniMap.put(sniKey, array)
            }
        }
        return sniMap
    }
}
