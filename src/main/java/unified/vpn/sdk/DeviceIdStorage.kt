/*
 * Loads and saves one device id string under a fixed key in key-value storage; load returns null
 * when nothing is saved.
 */
package unified.vpn.sdk

class DeviceIdStorage(private val storage: KeyValueStorage) {

    fun load(): String? = storage.getString(KEY_DEVICE_ID, null)

    fun store(deviceId: String) {
        storage.edit().putString(KEY_DEVICE_ID, deviceId).apply()
    }

    companion object {
        private const val KEY_DEVICE_ID = "com.anchorfree.hydrasdk.DEVICE_ID"
    }
}
