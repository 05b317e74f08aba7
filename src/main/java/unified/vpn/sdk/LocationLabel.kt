/*
 * Gson-mapped geographic labels; each part defaults to null, so LocationLabel() is empty.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class LocationLabel(
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("subdivision")
    val subdivision: String? = null,
    @SerializedName("city")
    val city: String? = null
)
