/*
 * Holds an event id with a mutable map of its properties.
 */
package unified.vpn.sdk

class JsonEvent(
    val id: String,
    val properties: MutableMap<String, Any>
)
