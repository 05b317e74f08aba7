/*
 * Answers config lookups for one carrier from stored JSON first, then in-memory defaults, then the
 * caller's fallback.
 */
package unified.vpn.sdk

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap

class RemoteConfigRepository(
    private val gson: Gson,
    private val access: RemoteConfigAccess,
    private val carrierId: String
) {
    private val defaults: MutableMap<String, Any> = ConcurrentHashMap()

    fun get(key: String, defaultValue: Any?): Any? {
        // Storage is read and parsed again on every call; a key absent from storage but given to
        // setDefaults returns that default, and a key in neither returns defaultValue.
        val stored: Map<String, Any>? = access.load(carrierId)?.let {
            gson.fromJson(it, object : TypeToken<Map<String, Any>>() {}.type)
        }
        return stored?.get(key) ?: defaults[key] ?: defaultValue
    }

    fun lastUpdate(): Long = access.lastUpdate(carrierId)

    fun setDefaults(values: Map<String, Any>) {
        defaults.putAll(values)
    }
}
