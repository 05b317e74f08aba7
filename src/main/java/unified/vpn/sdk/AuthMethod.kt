/*
 * Describes how a user authenticates: a type string, an optional access token and an optional
 * device id. Companion factories fix the type, and withDeviceId adds the device id afterwards.
 */
package unified.vpn.sdk

class AuthMethod(
    val type: String,
    val accessToken: String? = null,
    val deviceId: String? = null
) {
    /**
     * Builds a new instance instead of changing this one, carrying type and token over unchanged.
     */
    fun withDeviceId(deviceId: String): AuthMethod {
        return AuthMethod(type, accessToken, deviceId)
    }

    companion object {
        /**
         * These type strings are private, so outside code can choose another type only through
         * custom.
         */
        private const val PANGO = "pango"
        private const val FIREBASE = "firebase"
        private const val GOOGLE = "google"
        private const val FACEBOOK = "facebook"
        private const val GITHUB = "github"
        private const val TWITTER = "twitter"
        private const val ANONYMOUS = "anonymous"
        private const val CUSTOM_OAUTH = "oauth"

        @JvmStatic
        fun anonymous(): AuthMethod {
            // This is the only factory that leaves the access token null.
            return AuthMethod(ANONYMOUS)
        }

        @JvmStatic
        fun pango(accessToken: String): AuthMethod {
            return AuthMethod(PANGO, accessToken)
        }

        @JvmStatic
        fun firebase(accessToken: String): AuthMethod {
            return AuthMethod(FIREBASE, accessToken)
        }

        @JvmStatic
        fun google(accessToken: String): AuthMethod {
            return AuthMethod(GOOGLE, accessToken)
        }

        @JvmStatic
        fun facebook(accessToken: String): AuthMethod {
            return AuthMethod(FACEBOOK, accessToken)
        }

        @JvmStatic
        fun github(accessToken: String): AuthMethod {
            return AuthMethod(GITHUB, accessToken)
        }

        @JvmStatic
        fun twitter(accessToken: String): AuthMethod {
            return AuthMethod(TWITTER, accessToken)
        }

        /**
         * Auth method with a caller-defined type.
         */
        @JvmStatic
        fun custom(accessToken: String, type: String): AuthMethod {
            // The argument order is token then type, the reverse of the constructor's type then
            // token.
            return AuthMethod(type, accessToken)
        }

        @JvmStatic
        fun customOauth(accessToken: String): AuthMethod {
            return AuthMethod(CUSTOM_OAUTH, accessToken)
        }
    }
}
