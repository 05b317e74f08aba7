/*
 * Writes a fixed TLS settings object into the Hydra config at "modules\\tranceport\\ssl" on every
 * apply, ignoring the passed options and credentials. generateSSL builds that object from the
 * Constants defaults: server auth, ciphers, curves, signature algorithms, ALPN flag, extended
 * master secret flag and ALPN protocol list. It turns the cipher list into one colon-separated
 * string.
 */
package unified.vpn.sdk

import android.text.TextUtils
import org.json.JSONObject

internal class SslConfigPatch : HydraConfigPatch {

    override fun apply(
        patchHelper: JsonPatchHelper,
        configOptions: HydraConfigOptions,
        credentials: PartnerApiCredentials
    ) {
        patchHelper.patch("modules\\tranceport\\ssl", generateSSL())
    }

    private fun generateSSL(): JSONObject {
        val sslMap = JSONObject()
        sslMap.put(
            Constants.KEY_SERVER_AUTH,
            Constants.DEFAULT_SERVER_AUTH
        )
        sslMap.put(
            Constants.KEY_CIPHERS,
            TextUtils.join(":", Constants.DEFAULT_CIPHERS)
        )
        sslMap.put(
            Constants.KEY_CURVES,
            Constants.DEFAULT_CURVES
        )
        sslMap.put(
            Constants.KEY_SIGALGS,
            Constants.DEFAULT_SIGALGS
        )
        sslMap.put(
            Constants.KEY_ALPN_ON,
            Constants.DEFAULT_ALPN_ON
        )
        sslMap.put(
            Constants.KEY_EXTENDED_MS_ON,
            Constants.DEFAULT_EXTENDED_MS_ON
        )
        sslMap.put(
            Constants.KEY_ALPNNS,
            Constants.DEFAULT_ALPNNS
        )
        return sslMap
    }

    /**
     * Key names and default values used by generateSSL. Curves and signature algorithms are
     * already stored as colon-separated strings, while alpns is comma-separated.
     */
    internal object Constants {
        const val KEY_SERVER_AUTH = "server_auth"
        const val KEY_CIPHERS = "ciphers"
        const val KEY_CURVES = "curves"
        const val KEY_SIGALGS = "sigalgs"
        const val KEY_ALPN_ON = "alpn_on"
        const val KEY_EXTENDED_MS_ON = "extended_ms_on"
        const val KEY_ALPNNS = "alpns"


        const val DEFAULT_SERVER_AUTH = 2
        const val DEFAULT_CURVES = "P-256:P-384"
        const val DEFAULT_SIGALGS =
            "RSA+SHA1:ECDSA+SHA1:ECDSA+SHA256:RSA+SHA256:ECDSA+SHA384:RSA+SHA384"
        const val DEFAULT_ALPN_ON = 1
        const val DEFAULT_EXTENDED_MS_ON = 1
        const val DEFAULT_ALPNNS = "spdy/2,http/1.1,h2"
        /**
         * Filled once by the init block below. The order of the adds is the order in which the
         * ciphers appear in the joined string.
         */
        val DEFAULT_CIPHERS: MutableList<String> = ArrayList()

        init {
            DEFAULT_CIPHERS.add("ECDHE-RSA-AES256-GCM-SHA384")
            DEFAULT_CIPHERS.add("ECDHE-ECDSA-AES256-GCM-SHA384")
            DEFAULT_CIPHERS.add("DHE-RSA-AES256-GCM-SHA384")
            DEFAULT_CIPHERS.add("ECDHE-RSA-AES256-SHA")
            DEFAULT_CIPHERS.add("ECDHE-ECDSA-AES128-GCM-SHA256")
            DEFAULT_CIPHERS.add("DHE-RSA-AES256-SHA256")
            DEFAULT_CIPHERS.add("ECDHE-ECDSA-AES256-SHA384")
            DEFAULT_CIPHERS.add("ECDHE-RSA-AES128-GCM-SHA256")
            DEFAULT_CIPHERS.add("ECDHE-ECDSA-AES128-SHA256")
            DEFAULT_CIPHERS.add("ECDHE-RSA-AES128-SHA256")
            DEFAULT_CIPHERS.add("DHE-RSA-AES128-GCM-SHA256")
            DEFAULT_CIPHERS.add("ECDHE-ECDSA-AES128-SHA")
        }
    }

}
