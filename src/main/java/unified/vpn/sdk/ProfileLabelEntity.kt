/*
 * Gson-mapped profile label whose description may be absent, hence nullable.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class ProfileLabelEntity(
    @SerializedName("description")
    val description: String?
)
