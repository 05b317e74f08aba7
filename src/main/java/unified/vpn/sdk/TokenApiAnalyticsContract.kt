/*
 * Names shared by TokenApiAnalytics: bundle keys, reason values, JSON field names used inside
 * api_content, and the two event names.
 */
package unified.vpn.sdk

internal class TokenApiAnalyticsContract {
    companion object {
        const val ARG_DETAILS = "details"
        const val ARG_CREATE_TIME = "create_time"
        const val ARG_EXPIRE_TIME = "expire_time"

        const val ARG_REASON = "reason"
        const val REASON_ABSENT = "absent"
        const val REASON_EXPIRED = "expired"

        /**
         * Config API paths, stored as the "source" value of the api_request and api_response
         * events.
         */
        const val SOURCE_GET = "/config/get"
        const val SOURCE_CHECK = "/config/check"

        const val ARG_SOURCE = "source"
        const val ARG_CONTENT = "api_content"
        const val EVENT_REQUEST = "api_request"
        const val EVENT_RESPONSE = "api_response"

        const val ARG_RESPONSE = "response"
        const val ARG_CONFIGS = "configs"
        const val ARG_ERROR = "error"
        const val ARG_VERSION = "version"
        const val ARG_IDS = "ids"
        const val ARG_TTL = "ttl"
        const val ARG_REVISION = "revision"
    }
}
