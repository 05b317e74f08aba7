/*
 * Gson-mapped partner API config with nullable version and data strings read from JSON keys
 * "version" and "data".
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

data class PartnerApiConfigEntity(

    @SerializedName("version")
    val version: String?,

    @JvmField
    @SerializedName("data")
    val data: String?
)
