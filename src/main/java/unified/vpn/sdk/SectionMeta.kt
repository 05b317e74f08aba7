/*
 * Carries the list of ids attached to one section's metadata.
 */
package unified.vpn.sdk

data class SectionMeta(
    val ids: List<String>
)
