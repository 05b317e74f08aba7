/*
 * Backend reply built from CallbackData, with the JSON body read for result and error. toException
 * maps HTTP 401 to NotAuthorizedException and any other code to RequestException, filling absent
 * fields with defaults.
 */
package unified.vpn.sdk

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

// backend reply {"result": ..., "error": ...} with its HTTP status
class BaseResponse(
    val httpCode: Int,
    val result: String?,
    val error: String?
) {
    /**
     * A success needs a 2xx code and a result that is OK or absent. For example 200 with result
     * ERROR fails, while 204 with an empty body succeeds.
     */
    val isSuccessful: Boolean
        get() = httpCode in 200..299 && (result == null || result == RESULT_OK)

    fun toException(): RequestException =
        if (httpCode == 401) {
            NotAuthorizedException(result ?: "NOT_AUTHORIZED", error ?: "")
        } else {
            RequestException(httpCode, result ?: "", error ?: "")
        }

    private class Body(
        @SerializedName("result") val result: String?,
        @SerializedName("error") val error: String?
    )

    companion object {
        const val RESULT_OK = "OK"

        @JvmStatic
        fun parseFromCallbackData(data: CallbackData?, gson: Gson): BaseResponse {
            if (data == null) {
                return BaseResponse(0, null, "Empty response")
            }
            // An unparseable body yields null, so result and error stay null instead of an
            // exception escaping.
            val body = runCatching { gson.fromJson(data.body, Body::class.java) }.getOrNull()
            return BaseResponse(data.httpCode, body?.result, body?.error)
        }
    }
}
