/*
 * The immutable outcome of one probe: name, result text, details and success flag.
 */
package unified.vpn.sdk

data class NetworkProbeResult(
    val name: String,
    val result: String,
    val details: String,
    val success: Boolean
)
