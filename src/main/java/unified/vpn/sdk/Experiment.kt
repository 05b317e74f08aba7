package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

/**
 * Contains experiment data about test and group.
 */
data class Experiment(
    /**
     * Contains experiment data about test id.
     */
    @SerializedName("test_id")
    val name: String = "",

    /**
     * Contains experiment data about group.
     */
    @SerializedName("group_id")
    val group: String = "A"
)
