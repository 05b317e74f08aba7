/*
 * Accepts a patched Hydra config only when every entry under
 * sd\routes\default\sections[*].servers[*].ips matches Android's IP address pattern.
 */
package unified.vpn.sdk

import android.util.Patterns
import org.json.JSONArray

class HydraConfigValidator {
    private fun areAllIpsValid(patchHelper: JsonPatchHelper): Boolean {
        return try {
            // A missing or non-array sections path gives false. A section without servers, or a
            // server without ips, throws and the catch turns that into false.
            val sections = patchHelper.getPath("sd\\routes\\default\\sections") as? JSONArray ?: return false
            // Empty sections, servers or ips arrays pass the check.
            for (j in 0 until sections.length()) {
                val servers = sections.getJSONObject(j).getJSONArray("servers")
                for (k in 0 until servers.length()) {
                    val ips = servers.getJSONObject(k).getJSONArray("ips")
                    if (!areIpsValid(ips)) {
                        return false
                    }
                }
            }
            true
        } catch (t: Throwable) {
            false
        }
    }

    fun isValid(patchHelper: JsonPatchHelper) = areAllIpsValid(patchHelper)

    companion object {
        private fun areIpsValid(jsonArray: JSONArray): Boolean {
            for (i in 0 until jsonArray.length()) {
                val ipAddress = jsonArray.getString(i)
                if (!Patterns.IP_ADDRESS.matcher(ipAddress).matches()) {
                    return false
                }
            }
            return true
        }
    }
}
