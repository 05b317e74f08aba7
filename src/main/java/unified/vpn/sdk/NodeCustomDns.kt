/*
 * Wraps a DNS server name as the custom NodeDns variant.
 */
package unified.vpn.sdk

class NodeCustomDns(@JvmField val name: String) : NodeDns
