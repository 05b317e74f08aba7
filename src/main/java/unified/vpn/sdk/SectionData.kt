/*
 * Holds one named section's text content together with its id metadata.
 */
package unified.vpn.sdk

data class SectionData(
    val name: String,
    val content: String,
    val meta: SectionMeta
)
