/*
 * Keeps one carrier's config-delivery state in KeyValueStorage under keys that begin with the
 * carrier name followed by :cdms:. Section fields are keyed by prefix, config hash, section and
 * field name. The request list, token and settings each sit under one key as Gson JSON.
 */
package unified.vpn.sdk

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ConfigStorageRepository(
    private val storage: KeyValueStorage,
    carrier: String,
    private val gson: Gson
) {
    private val prefix = "$carrier:cdms:"

    /**
     * Example: carrier c, hash h, section s and field data give the key c:cdms:h:s:data.
     */
    private fun key(hash: String, section: String, field: String) = "$prefix$hash:$section:$field"

    /**
     * Returns null when nothing is stored, unlike the version getter, which returns an empty
     * string.
     */
    fun getSectionData(hash: String, section: String): String? =
        storage.getString(key(hash, section, "data"), null)

    fun updateSectionData(hash: String, section: String, value: String) {
        storage.edit().putString(key(hash, section, "data"), value).apply()
    }

    fun deleteSectionData(hash: String, section: String) {
        // Removes all four fields of one section in a single edit. Other sections, and the same
        // section under other hashes, stay.
        storage.edit()
            .remove(key(hash, section, "data"))
            .remove(key(hash, section, "version"))
            .remove(key(hash, section, "time"))
            .remove(key(hash, section, "meta"))
            .apply()
    }

    fun getSectionVersion(hash: String, section: String): String =
        storage.getString(key(hash, section, "version"), "") ?: ""

    fun updateSectionVersion(hash: String, section: String, version: String) {
        storage.edit().putString(key(hash, section, "version"), version).apply()
    }

    /**
     * A missing time reads as 0.
     */
    fun getSectionTime(hash: String, section: String): Long =
        storage.getLong(key(hash, section, "time"), 0L)

    fun updateSectionTime(hash: String, section: String, time: Long) {
        storage.edit().putLong(key(hash, section, "time"), time).apply()
    }

    /**
     * Meta is stored as JSON. A missing entry gives null, and JSON that does not parse makes Gson
     * throw.
     */
    fun getSectionMeta(hash: String, section: String): ConfigSectionMeta? =
        storage.getString(key(hash, section, "meta"), null)?.let { gson.fromJson(it, ConfigSectionMeta::class.java) }

    fun updateSectionMeta(hash: String, section: String, meta: ConfigSectionMeta) {
        storage.edit().putString(key(hash, section, "meta"), gson.toJson(meta)).apply()
    }

    fun loadRequests(): List<RequestData> {
        // The TypeToken keeps the element type, so Gson builds RequestData items rather than maps.
        // With carrier c the key is c:cdms:requests, and no stored list gives an empty list.
        val json = storage.getString(prefix + "requests", null) ?: return emptyList()
        return gson.fromJson(json, object : TypeToken<List<RequestData>>() {}.type)
    }

    fun saveRequests(list: List<RequestData>) {
        storage.edit().putString(prefix + "requests", gson.toJson(list)).apply()
    }

    fun loadTokenData(): ConfigTokenResponse? =
        storage.getString(prefix + "token", null)?.let { gson.fromJson(it, ConfigTokenResponse::class.java) }

    fun saveTokenData(token: ConfigTokenResponse) {
        storage.edit().putString(prefix + "token", gson.toJson(token)).apply()
    }

    /**
     * Removes only the token key; settings and section data stay.
     */
    fun resetTokenData() {
        storage.edit().remove(prefix + "token").apply()
    }

    fun loadSettings(): CdmsConfig? =
        storage.getString(prefix + "settings", null)?.let { gson.fromJson(it, CdmsConfig::class.java) }

    fun saveSettings(config: CdmsConfig) {
        storage.edit().putString(prefix + "settings", gson.toJson(config)).apply()
    }
}
