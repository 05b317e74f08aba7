/*
 * Immutable profile label holding a non-null description string.
 */
package unified.vpn.sdk

data class ProfileLabel(
    val description: String
)
