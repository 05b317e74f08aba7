/*
 * Wraps a DNS URL as the NodeDns variant that NodeDns.user builds.
 */
package unified.vpn.sdk

class NodeUserDns(@JvmField val url: String) : NodeDns
