/*
 * Keeps a single credentials object per carrier, as Gson JSON in key-value storage, with no expiry
 * check.
 */
package unified.vpn.sdk

import com.google.gson.Gson

class CredentialsStorage(private val storage: KeyValueStorage, carrierId: String) {
    /**
     * Example: carrier abc gives the key abc_com.anchorfree.hydrasdk.credentials.CREDENTIALS.
     */
    private val key = carrierId + "_com.anchorfree.hydrasdk.credentials.CREDENTIALS"
    private val gson = Gson()

    fun credentials(): PartnerApiCredentials? {
        val json = storage.getString(key, "")
        // A missing or empty stored value yields null instead of being parsed.
        return if (json.isNullOrEmpty()) null else gson.fromJson(json, PartnerApiCredentials::class.java)
    }

    fun store(credentials: PartnerApiCredentials) {
        storage.edit().putString(key, gson.toJson(credentials)).apply()
    }
}
