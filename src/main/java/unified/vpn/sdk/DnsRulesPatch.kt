/*
 * A HydraConfigPatch that writes DNS proxy rules into the config under the path
 * "modules\viper\dns-proxy\proxy-rules". The rules are generated from the context, the root
 * directory and the options' type and dnsRules; the credentials are not used.
 */
package unified.vpn.sdk

import android.content.Context

import java.io.File
import java.io.IOException

import org.json.JSONException

internal class DnsRulesPatch(
    private val context: Context,
    private val root: File
) : HydraConfigPatch {

    /**
     * IOException and JSONException from generating or patching are not caught here and reach the
     * caller.
     */
    @Throws(IOException::class, JSONException::class)
    override fun apply(
        patchHelper: JsonPatchHelper,
        configOptions: HydraConfigOptions,
        credentials: PartnerApiCredentials
    ) {
        patchHelper.patch(
            "modules\\viper\\dns-proxy\\proxy-rules",
            HydraProxyRules.generateDnsProxyRules(
                context,
                root,
                configOptions.type,
                configOptions.dnsRules
            )
        )
    }
}
