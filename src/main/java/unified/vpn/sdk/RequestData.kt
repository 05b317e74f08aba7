/*
 * Gson-mapped request made of string parameters and section names.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class RequestData constructor(
    @SerializedName("params")
    val params: Map<String, String>,
    @SerializedName("sections")
    val sections: List<String>,
) {
    /**
     * Sorting the keys makes the result independent of map order, so {b=2, a=1} gives "a=1,b=2".
     */
    fun paramsHash(): String =
        params.keys.sorted().joinToString(",") { "$it=${params[it]}" }
}
