/*
 * Builds analytics payloads for config-token and config API calls as Android Bundles whose nested
 * values are JSON strings made by one Gson instance. The factories forToken, forCheck and forGet
 * each return an IAnalyticsExtender. Its extendAnalytics fills an ExternalTrackingData once a
 * response, possibly null, is known. forTokenRequest works differently: it copies an existing
 * Bundle and adds a reason. forCheck and forGet record paired request and response bundles tagged
 * with an API path as source, while forToken adds token timing as extras.
 */
package unified.vpn.sdk

import android.os.Bundle
import com.google.gson.Gson

internal object TokenApiAnalytics {

    /**
     * Every extender returned by this object serializes through this one shared Gson instance.
     */
    private val gson: Gson = Gson()

    /**
     * Stores the token's creation and expiry times under ARG_DETAILS as one JSON object with the
     * keys create_time and expire_time.
     */
    fun forToken(): IAnalyticsExtender<ConfigTokenResponse> {
        return object : IAnalyticsExtender<ConfigTokenResponse> {
            override fun extendAnalytics(
                trackingData: ExternalTrackingData,
                response: ConfigTokenResponse?
            ) {
                Bundle().apply {
                    // With a null response the bundle stays empty, yet it is still passed to
                    // addExtras below.
                    if (response != null) {
                        putString(
                            TokenApiAnalyticsContract.ARG_DETAILS,
                            gson.toJson(
                                mapOf(
                                    TokenApiAnalyticsContract.ARG_CREATE_TIME to response.creationTime,
                                    TokenApiAnalyticsContract.ARG_EXPIRE_TIME to response.expireTime
                                )
                            )
                        )
                    }
                    trackingData.addExtras(this)
                }
            }
        }
    }

    /**
     * Copies all entries of the given bundle into a new one, so the argument is not modified, then
     * sets ARG_REASON. A null error gives "absent", and any non-null error, even an empty string,
     * gives "expired".
     */
    fun forTokenRequest(bundle: Bundle, error: String?): Bundle {
        return Bundle().also {
            it.putAll(bundle)
            it.putString(
                TokenApiAnalyticsContract.ARG_REASON,
                if (error == null) {
                    TokenApiAnalyticsContract.REASON_ABSENT
                } else {
                    TokenApiAnalyticsContract.REASON_EXPIRED
                }
            )
        }
    }

    /**
     * Records a /config/check call: the request bundle holds destParams serialized to JSON, and
     * the response bundle holds configs, ttl and revision.
     */
    fun forCheck(destParams: Map<String, Any?>): IAnalyticsExtender<ConfigDataResponse> {
        return object : IAnalyticsExtender<ConfigDataResponse> {
            override fun extendAnalytics(
                trackingData: ExternalTrackingData,
                response: ConfigDataResponse?
            ) {
                val responseBundle = Bundle().apply {
                    putString(
                        TokenApiAnalyticsContract.ARG_SOURCE,
                        TokenApiAnalyticsContract.SOURCE_CHECK
                    )
                    // The JSON takes the form
                    // {"response":{"configs":{...},"ttl":...,"revision":...}}; with a null
                    // response, every one of these values comes out null through the safe calls.
                    putString(
                        TokenApiAnalyticsContract.ARG_CONTENT,
                        gson.toJson(
                            mapOf(
                                TokenApiAnalyticsContract.ARG_RESPONSE to mapOf(
                                    TokenApiAnalyticsContract.ARG_CONFIGS to
                                            response?.configs?.mapValues {
                                                // Each config entry keeps its key and is reduced to
                                                // its error, version and ids, so {"a": cfg} becomes
                                                // {"a":{"error":...,"version":...,"ids":...}}.
                                                mapOf(
                                                    TokenApiAnalyticsContract.ARG_ERROR to
                                                            it.value.error,
                                                    TokenApiAnalyticsContract.ARG_VERSION to
                                                            it.value.version,
                                                    TokenApiAnalyticsContract.ARG_IDS to
                                                            it.value.ids
                                                )
                                            },
                                    TokenApiAnalyticsContract.ARG_TTL to response?.ttl,
                                    TokenApiAnalyticsContract.ARG_REVISION to response?.revision
                                )
                            )
                        )
                    )
                }
                val requestBundle = Bundle().apply {
                    putString(
                        TokenApiAnalyticsContract.ARG_SOURCE,
                        TokenApiAnalyticsContract.SOURCE_CHECK
                    )
                    putString(
                        TokenApiAnalyticsContract.ARG_CONTENT,
                        gson.toJson(destParams)
                    )
                }
                // Assigns the events map keyed by event name; both bundles carry SOURCE_CHECK as
                // their source.
                trackingData.events = (
                    mapOf(
                        TokenApiAnalyticsContract.EVENT_RESPONSE to responseBundle,
                        TokenApiAnalyticsContract.EVENT_REQUEST to requestBundle
                    )
                )
            }
        }
    }

    /**
     * Records a /config/get call for one section, building the request content from the arguments
     * alone. For example, section "s" and version "2" give
     * {"configs":{"s":{"version":"2","ids":...}}}, where ids come from meta and are null when meta
     * is null.
     */
    fun forGet(
        meta: ConfigSectionMeta?,
        section: String,
        version: String
    ): IAnalyticsExtender<CallbackData> {
        return object : IAnalyticsExtender<CallbackData> {
            override fun extendAnalytics(
                trackingData: ExternalTrackingData,
                response: CallbackData?
            ) {
                // Stays empty and is passed to addExtras after the events are set.
                val extras = Bundle()
                val requestBundle = Bundle().apply {
                    putString(
                        TokenApiAnalyticsContract.ARG_SOURCE,
                        TokenApiAnalyticsContract.SOURCE_GET
                    )
                    putString(
                        TokenApiAnalyticsContract.ARG_CONTENT,
                        gson.toJson(
                            mapOf(
                                TokenApiAnalyticsContract.ARG_CONFIGS to
                                        mapOf(
                                            section to mapOf(
                                                TokenApiAnalyticsContract.ARG_VERSION to version,
                                                TokenApiAnalyticsContract.ARG_IDS to meta?.ids
                                            )
                                        )
                            )
                        )
                    )
                }
                // The response event carries only the source tag, with no api_content.
                val responseBundle = Bundle().apply {
                    putString(
                        TokenApiAnalyticsContract.ARG_SOURCE,
                        TokenApiAnalyticsContract.SOURCE_GET
                    )
                }
                // events is assigned first, then addExtras is called on the same trackingData.
                trackingData.apply {
                    events = (
                        mapOf(
                            TokenApiAnalyticsContract.EVENT_REQUEST to requestBundle,
                            TokenApiAnalyticsContract.EVENT_RESPONSE to responseBundle
                        )
                    )
                    addExtras(extras)
                }
            }
        }
    }
}
