package unified.vpn.sdk

// the partner backend access token of one carrier, kept in KeyValueStorage
class AccessTokenRepository(
    private val storage: KeyValueStorage,
    carrierId: String
) {
    private val key = "${carrierId}_com.anchorfree.hydrasdk.ACCESS_TOKEN"

    fun load(): String = storage.getString(key, null) ?: ""

    fun getAccessToken(): String = load()

    fun store(token: String) {
        storage.edit().putString(key, token).apply()
    }
}
