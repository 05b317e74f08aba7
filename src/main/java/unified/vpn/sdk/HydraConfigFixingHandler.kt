/*
 * Patches a Hydra JSON config so that the generic-proxy plugin chain under modules\viper contains
 * a plugin named gnrprx. When none is present, it appends one with id 2. Entries that are already
 * there keep their order.
 */
package unified.vpn.sdk

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HydraConfigFixingHandler : HydraConfigPatch {

    @Throws(JSONException::class)
    override fun apply(
            patchHelper: JsonPatchHelper,
            configOptions: HydraConfigOptions,
            credentials: PartnerApiCredentials
    ) {
        // enable Plugin Chain
        ensurePluginChainHasDefault(patchHelper)
    }

    @Throws(JSONException::class)
    private fun ensurePluginChainHasDefault(helper: JsonPatchHelper) {
        var pluginChain = helper.findArray("modules\\viper\\generic-proxy\\plugin-chain")
        // A missing chain starts empty, so the patch below creates it holding only the default
        // plugin.
        if (pluginChain == null) {
            pluginChain = JSONArray()
        }
        var hasDefault = false
        for (i in 0 until pluginChain.length()) {
            // optJSONObject returns null for entries that are not objects, so those are skipped
            // instead of causing a failure.
            val plugin = pluginChain.optJSONObject(i)
            if (plugin != null && "gnrprx" == plugin.optString("name")) {
                hasDefault = true
            }
        }
        if (!hasDefault) {
            pluginChain.put(createPluginObj())
        }
        // The chain is written back even when nothing was added.
        helper.patch("modules\\viper\\generic-proxy\\plugin-chain", pluginChain)
    }

    @Throws(JSONException::class)
    private fun createPluginObj(): JSONObject {
        val pluginObj = JSONObject()
        pluginObj.put("name", "gnrprx")
        pluginObj.put("id", 2)
        return pluginObj
    }
}
