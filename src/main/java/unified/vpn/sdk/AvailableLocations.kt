/*
 * Holds resolved locations, DNS servers and profiles as non-null lists.
 */
package unified.vpn.sdk

data class AvailableLocations(
    val locations: List<Location>,
    val dnsServers: List<DnsServer>,
    val profiles: List<LocationProfile>
)
