/*
 * Gson-mapped location record; every field is nullable, since JSON keys may be missing.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class LocationEntity(
    @SerializedName("name")
    val name: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("labels")
    val labels: LocationLabel?
)
