/*
 * Non-null profile pairing a name with its profile labels.
 */
package unified.vpn.sdk

data class LocationProfile(
    val name: String,
    val labels: ProfileLabel
)
