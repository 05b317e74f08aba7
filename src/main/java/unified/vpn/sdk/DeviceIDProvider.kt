package unified.vpn.sdk

import android.content.Context
import java.util.UUID

// a random device id made once and kept in storage
class DeviceIDProvider(context: Context, private val storage: DeviceIdStorage) {

    @Synchronized
    fun provide(): String = storage.load() ?: UUID.randomUUID().toString().also { storage.store(it) }

    fun update(deviceId: String) = storage.store(deviceId)
}
