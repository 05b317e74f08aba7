/*
 * An immutable pair of name and label, with data-class equality and copy.
 */
package unified.vpn.sdk

data class DnsServer(
    val name: String,
    val label: String
) {
}
