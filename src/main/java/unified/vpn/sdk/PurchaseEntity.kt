/*
 * Gson-mapped purchase record; only type is nullable, while id and checkTime are longs.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class PurchaseEntity(
    @SerializedName("id")
    val id: Long,
    @SerializedName("type")
    val type: String?,
    @SerializedName("checkTime")
    val checkTime: Long
)
