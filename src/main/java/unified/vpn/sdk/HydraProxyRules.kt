/*
 * Turns traffic rules into hydra proxy-rule arrays, one JSON object per rule in list order, each
 * carrying the rule's action plus its domains either inline or through a file.
 */
package unified.vpn.sdk

import android.content.Context
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

object HydraProxyRules {

    // Domain lists go to files under root; hydra reads the rules from there.
    @JvmStatic
    fun generateDnsProxyRules(context: Context, root: File, type: String, rules: List<TrafficRule>): JSONArray {
        val result = JSONArray()
        // The index keeps file names unique for rules that share a type: type "dns", rule type "a"
        // and index 2 give "dns-a-2.txt".
        rules.forEachIndexed { index, rule ->
            val file = File(root, "$type-${rule.type}-$index.txt")
            file.writeText(rule.domains.joinToString("\n"))
            result.put(JSONObject().put("action", rule.action).put("file", file.absolutePath))
        }
        return result
    }

    @JvmStatic
    fun generateGenericProxyRules(context: Context, type: String, rules: List<TrafficRule>): JSONArray {
        val result = JSONArray()
        for (rule in rules) {
            result.put(JSONObject().put("action", rule.action).put("domains", JSONArray(rule.domains)))
        }
        return result
    }
}
