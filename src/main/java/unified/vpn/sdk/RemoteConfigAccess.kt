/*
 * Reads one carrier's stored config string and its update time under the prefix plus carrierId;
 * absent values give null and 0.
 */
package unified.vpn.sdk

class RemoteConfigAccess(private val storage: KeyValueStorage) {

    fun load(carrierId: String): String? = storage.getString(KEY_CONFIG + carrierId, null)

    fun lastUpdate(carrierId: String): Long = storage.getLong(KEY_TIME + carrierId, 0L)

    companion object {
        private const val KEY_CONFIG = "remote_config:"
        private const val KEY_TIME = "remote_config_time:"
    }
}
