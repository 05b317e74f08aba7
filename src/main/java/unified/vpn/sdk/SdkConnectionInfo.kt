/*
 * Immutable holder for country, transport, target country, carrier and string extras.
 */
package unified.vpn.sdk

class SdkConnectionInfo(
    val country: String,
    val transport: String,
    val targetCountry: String,
    val carrier: String,
    val extras: Map<String, String>
)
