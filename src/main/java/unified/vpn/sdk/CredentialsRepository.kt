/*
 * Serializes credentials to JSON in KeyValueStorage under a key built from carrier, country and
 * transport, and parses them back on load.
 */
package unified.vpn.sdk

import com.google.gson.Gson

// last credentials per (country, transport) of one carrier, reused until their expire_time (epoch ms)
class CredentialsRepository(
    private val storage: KeyValueStorage,
    private val carrierId: String
) {
    private val gson = Gson()

    fun load(country: String, transport: String): PartnerApiCredentials? {
        // A missing key returns null without parsing.
        val json = storage.getString(key(country, transport), null) ?: return null
        val credentials = gson.fromJson(json, PartnerApiCredentials::class.java)
        // An expired entry returns null but stays in storage until store overwrites it; an
        // expireTime equal to now counts as expired.
        return if (credentials.expireTime > System.currentTimeMillis()) credentials else null
    }

    fun store(country: String, transport: String, credentials: PartnerApiCredentials) {
        storage.edit().putString(key(country, transport), gson.toJson(credentials)).apply()
    }

    private fun key(country: String, transport: String) =
        "${carrierId}_com.anchorfree.hydrasdk.credentials:$country:$transport"
}
