/*
 * Sends OkHttp requests built from a type, URL, optional body and headers, reporting through
 * ApiCallback. genericRequest gives the body text with the HTTP code, and genericRequestStream
 * gives an open stream. Both go through enqueue, which turns build errors, I/O failures and reader
 * errors into callback failures, on one client built per instance.
 */
package unified.vpn.sdk

import android.content.Context
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class SdkNetworkLayer(
    context: Context,
    configurer: HttpClientConfigurer,
    router: VpnRouter
) {

    enum class RequestType { GET, POST }

    /**
     * The configurer edits the builder before build, so its settings apply to every request of
     * this instance.
     */
    private val client: OkHttpClient = OkHttpFactory.okHttpBuilder(context, router)
        .also { configurer.configure(it) }
        .build()

    // every HTTP reply is a success here; callers read httpCode
    fun genericRequest(
        type: RequestType,
        url: String,
        body: SdkRequestBody?,
        headers: Map<String, String>,
        callback: ApiCallback<CallbackData>
    ) {
        // use closes the response once the body is read; a missing body gives an empty string.
        enqueue(type, url, body, headers, callback) { response ->
            response.use { CallbackData(it.body?.string() ?: "", it.code) }
        }
    }

    fun genericRequestStream(
        type: RequestType,
        url: String,
        body: SdkRequestBody?,
        headers: Map<String, String>,
        callback: ApiCallback<InputStream>
    ) {
        enqueue(type, url, body, headers, callback) { response ->
            if (!response.isSuccessful) {
                response.close()
                throw RequestException(response.code, "", response.message)
            }
            // On success the response is left open: the callback owns the stream and must close
            // it.
            response.body!!.byteStream()
        }
    }

    private fun <T> enqueue(
        type: RequestType,
        url: String,
        body: SdkRequestBody?,
        headers: Map<String, String>,
        callback: ApiCallback<T>,
        read: (Response) -> T
    ) {
        // A malformed URL makes toHttpUrl throw IllegalArgumentException; the failure is reported
        // on the calling thread and nothing is enqueued.
        val request = try {
            buildRequest(type, url, body, headers)
        } catch (e: IllegalArgumentException) {
            callback.failure(PartnerRequestException(e))
            return
        }
        // Callbacks from here run on OkHttp's dispatcher threads, not the caller's.
        client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.failure(NetworkException(e))
            }

            override fun onResponse(call: Call, response: Response) {
                // A PartnerRequestException from the reader is passed on as is, an IOException
                // becomes NetworkException, and success is then never called.
                val data = try {
                    read(response)
                } catch (e: PartnerRequestException) {
                    callback.failure(e)
                    return
                } catch (e: IOException) {
                    callback.failure(NetworkException(e))
                    return
                }
                callback.success(data)
            }
        })
    }

    private fun buildRequest(
        type: RequestType,
        url: String,
        body: SdkRequestBody?,
        headers: Map<String, String>
    ): Request {
        val builder = Request.Builder()
        // header replaces an earlier value of the same name.
        headers.forEach { (name, value) -> builder.header(name, value) }
        when (type) {
            RequestType.GET -> {
                val httpUrl = url.toHttpUrl().newBuilder()
                // GET carries no body: form fields become query parameters and any other body kind
                // is dropped.
                if (body is SdkRequestBody.FormBody) {
                    body.fields.forEach { (name, value) -> httpUrl.addQueryParameter(name, value) }
                }
                builder.url(httpUrl.build()).get()
            }
            RequestType.POST -> builder.url(url.toHttpUrl()).post(toRequestBody(body))
        }
        return builder.build()
    }

    /**
     * POST needs a body, so a null or other body kind becomes an empty one with no media type.
     */
    private fun toRequestBody(body: SdkRequestBody?): RequestBody = when (body) {
        is SdkRequestBody.JsonBody -> body.data.toRequestBody("application/json; charset=utf-8".toMediaType())
        is SdkRequestBody.FormBody -> FormBody.Builder()
            .apply { body.fields.forEach { (name, value) -> add(name, value) } }
            .build()
        else -> ByteArray(0).toRequestBody(null)
    }
}
