/*
 * Immutable pair of a section's version string and a time value.
 */
package unified.vpn.sdk

data class StoredSectionInfo(
    val version: String,
    val time: Long
)
