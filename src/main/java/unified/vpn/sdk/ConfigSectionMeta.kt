/*
 * Gson model that maps the JSON "ids" array to a list of strings.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class ConfigSectionMeta(
    @SerializedName("ids")
    val ids: List<String>
)
