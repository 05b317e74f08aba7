/*
 * Turns any JSON value into a SerializableStringData that holds the value's JSON text, so an
 * object or array is kept as its serialized string. The JsonNull singleton gives null, and any
 * exception is logged and also gives null.
 */
package unified.vpn.sdk

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull

import java.lang.reflect.Type

class SerializableStringDataAdapter : JsonDeserializer<SerializableStringData> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SerializableStringData? {
        try {
            if (json === JsonNull.INSTANCE)
            {
                return null
            }
            return SerializableStringData(json.toString())
        } catch (ex: Exception) {
            LOGGER.error(ex)
            return null
        }
    }

    companion object {
        val LOGGER = unified.vpn.sdk.Logger.create("SerializableStringDataTAF")
    }
}
