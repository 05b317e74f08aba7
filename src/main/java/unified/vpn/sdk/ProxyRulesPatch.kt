/*
 * Config patch that writes generic-proxy rules, generated from the context, the options' type and
 * their proxy rules, under the modules/viper/generic-proxy/proxy-rules key.
 */
package unified.vpn.sdk

import android.content.Context

class ProxyRulesPatch(
    private val context: Context,
) : HydraConfigPatch {
    override fun apply(
        patchHelper: JsonPatchHelper,
        configOptions: HydraConfigOptions,
        credentials: PartnerApiCredentials
    ) {
        patchHelper.patch(
            "modules\\viper\\generic-proxy\\proxy-rules",
            HydraProxyRules.generateGenericProxyRules(context, configOptions.type, configOptions.proxyRules)
        )
    }
}
