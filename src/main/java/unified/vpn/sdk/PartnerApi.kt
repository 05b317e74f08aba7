/*
 * Builds each endpoint's parameters and sends them through SdkApi, which picks the base URL and
 * runs retries. Every result passes through the private call helper, which converts failures with
 * ExceptionExtensions.exceptionFromApi. Login and credentials use the caller's retry policy, while
 * the three config calls always run once through NO_RETRY.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.Bundle
import com.google.gson.Gson

// The partner backend REST API; results carry VpnException subtypes (PartnerApiException, NetworkRelatedException).
class PartnerApi(
    private val context: Context,
    private val sdkApi: SdkApi,
    private val clientInfo: ClientInfo,
    private val deviceIDProvider: DeviceIDProvider,
    private val appVersion: String,
    private val sdkVersion: String
) {
    private val gson = Gson()

    suspend fun login(authMethod: AuthMethod, retry: RetryService.IRetry): Result<LoginResponse> {
        // Starts from the device info map, then adds the auth method, the access token only when
        // present, and both version strings; a key set here replaces a same-named key from the
        // device map.
        val params = DeviceInfo.from(context, deviceIDProvider)
            .asMap(authMethod.deviceId, clientInfo.carrierId, clientInfo.isClearDeviceId)
        params[PARAM_AUTH_METHOD] = authMethod.type
        authMethod.accessToken?.let { params[PARAM_ACCESS_TOKEN] = it }
        params[PARAM_APP_VERSION] = appVersion
        params[PARAM_SDK_VERSION] = sdkVersion
        return call(SdkNetworkLayer.RequestType.POST, PATH_LOGIN, SdkRequestBody.create(params), LoginResponse::class.java, retry)
    }

    suspend fun credentials(
        accessToken: String,
        country: String,
        transport: String,
        retry: RetryService.IRetry
    ): Result<PartnerApiCredentials> {
        val params = mapOf(
            PARAM_ACCESS_TOKEN to accessToken,
            PARAM_COUNTRY to country,
            PARAM_TYPE to transport
        )
        // This is a GET, so its fields reach the server only when SdkRequestBody.create yields a
        // form body, which SdkNetworkLayer.buildRequest turns into query parameters.
        return call(SdkNetworkLayer.RequestType.GET, PATH_CREDENTIALS, SdkRequestBody.create(params), PartnerApiCredentials::class.java, retry)
    }

    suspend fun configToken(
        accessToken: String,
        deviceInfo: String?,
        sectionSignature: Map<String, String>,
        extras: Bundle
    ): Result<ConfigTokenResponse> {
        // Serialized as one JSON document where device_info may be null and sections nests the
        // signature map as an object.
        val body = mapOf(
            PARAM_ACCESS_TOKEN to accessToken,
            "device_info" to deviceInfo,
            "sections" to sectionSignature
        )
        return call(SdkNetworkLayer.RequestType.POST, PATH_CONFIG_TOKEN, SdkRequestBody.create(gson.toJson(body)), ConfigTokenResponse::class.java, NO_RETRY)
    }

    suspend fun configCheck(
        token: String,
        context: Map<String, String>,
        services: Map<String, String>,
        extras: Bundle
    ): Result<ConfigDataResponse> {
        // Here context names the map parameter, not the Android Context property, so the body's
        // context entry is the caller's map.
        val body = mapOf("token" to token, "context" to context, "services" to services)
        return call(SdkNetworkLayer.RequestType.POST, PATH_CONFIG_CHECK, SdkRequestBody.create(gson.toJson(body)), ConfigDataResponse::class.java, NO_RETRY)
    }

    suspend fun configGet(
        meta: ConfigSectionMeta?,
        section: String,
        contentId: String,
        extras: Bundle
    ): Result<String> {
        // ids is the meta's ids joined by commas, so ids a and b give "a,b"; a null meta or no ids
        // gives an empty string.
        val params = mapOf(
            "section" to section,
            "content_id" to contentId,
            "ids" to meta?.ids.orEmpty().joinToString(",")
        )
        // String::class.java makes SdkApi return the raw body text with no JSON parsing.
        return call(SdkNetworkLayer.RequestType.GET, PATH_CONFIG_GET, SdkRequestBody.create(params), String::class.java, NO_RETRY)
    }

    /**
     * Success passes through unchanged; on failure recoverCatching catches what the lambda throws,
     * so the Result fails with the converted exception instead of the raw one.
     */
    private suspend fun <T> call(
        type: SdkNetworkLayer.RequestType,
        path: String,
        body: SdkRequestBody,
        responseClass: Class<T>,
        retry: RetryService.IRetry
    ): Result<T> = sdkApi.call(type, path, body, responseClass, retry)
        .recoverCatching { throw ExceptionExtensions.exceptionFromApi(it) }

    companion object {
        const val PATH_LOGIN = "/user/login"
        const val PATH_CREDENTIALS = "/user/provide"
        const val PATH_CONFIG_TOKEN = "/config/token"
        const val PATH_CONFIG_CHECK = "/config/check"
        const val PATH_CONFIG_GET = "/config/get"

        private const val PARAM_AUTH_METHOD = "auth_method"
        private const val PARAM_ACCESS_TOKEN = "access_token"
        private const val PARAM_APP_VERSION = "app_version"
        private const val PARAM_SDK_VERSION = "sdk_version"
        private const val PARAM_COUNTRY = "country"
        private const val PARAM_TYPE = "type"

        /**
         * Declines every retry, so RetryService returns the first result, success or failure.
         */
        private val NO_RETRY = object : RetryService.IRetry {
            override fun shouldRetry(attempt: Int, e: Throwable): Boolean = false
        }
    }
}
