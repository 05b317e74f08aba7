/*
 * Wraps a single nullable string in an immutable data class.
 */
package unified.vpn.sdk

data class SerializableStringData(
    val data: String?,
)
