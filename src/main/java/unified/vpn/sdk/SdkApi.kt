/*
 * On each attempt, asks the URL rotator for a base URL, sends one request through SdkNetworkLayer,
 * reports the outcome for that URL and parses the reply. RetryService repeats this under the
 * caller's policy, asking the rotator again on each retry.
 */
package unified.vpn.sdk

import com.google.gson.Gson
import com.google.gson.JsonParseException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

// calls the partner backend at the rotator's base url; errors stay raw API exceptions (RequestException, NetworkException)
class SdkApi(
    private val networkLayer: SdkNetworkLayer,
    private val urlRotator: UrlRotator,
    private val retryService: RetryService,
    tracker: Tracker
) {
    private val gson = Gson()

    suspend fun <T> call(
        type: SdkNetworkLayer.RequestType,
        path: String,
        body: SdkRequestBody,
        responseClass: Class<T>,
        retry: RetryService.IRetry
    ): Result<T> = retryService.retry(retry) { callOnce(type, path, body, responseClass) }

    private suspend fun <T> callOnce(
        type: SdkNetworkLayer.RequestType,
        path: String,
        body: SdkRequestBody,
        responseClass: Class<T>
    ): Result<T> {
        val baseUrl = urlRotator.provide()
        // An empty URL fails at once; no request is sent and the rotator is not told.
        if (baseUrl.isEmpty()) {
            return Result.failure(EmptyBaseUrlException())
        }
        // Trailing slashes are trimmed before the path is appended, so a base host/api/ with
        // /user/login gives host/api/user/login.
        return suspendCancellableCoroutine { cont ->
            networkLayer.genericRequest(type, baseUrl.trimEnd('/') + path, body, emptyMap(),
                object : ApiCallback<CallbackData> {
                    override fun success(response: CallbackData) {
                        // Any delivered reply counts as a success for the URL, even one that parse
                        // rejects afterwards.
                        urlRotator.success(baseUrl)
                        cont.resume(parse(response, responseClass))
                    }

                    override fun failure(error: PartnerRequestException) {
                        urlRotator.failure(baseUrl, error)
                        cont.resume(Result.failure(error))
                    }
                })
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> parse(data: CallbackData, responseClass: Class<T>): Result<T> {
        val response = BaseResponse.parseFromCallbackData(data, gson)
        // A reply BaseResponse does not mark successful fails with its own exception, before any
        // conversion to responseClass.
        if (!response.isSuccessful) {
            return Result.failure(response.toException())
        }
        if (responseClass == String::class.java) {
            return Result.success(data.body as T)
        }
        return try {
            // Gson gives null for an empty body, turned into a parse failure; malformed JSON
            // throws JsonSyntaxException, a JsonParseException, and also lands here with the HTTP
            // code kept.
            Result.success(gson.fromJson(data.body, responseClass) ?: throw JsonParseException("Empty body"))
        } catch (e: JsonParseException) {
            Result.failure(RequestException(data.httpCode, PARSE_EXCEPTION, e.message ?: ""))
        }
    }

    companion object {
        const val PARSE_EXCEPTION = "PARSE_EXCEPTION"
    }
}
