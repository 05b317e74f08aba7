/*
 * Keeps a ResourceReader as a private property; declares nothing else.
 */
package unified.vpn.sdk

class ReconnectTransportConfigReader(private val reader: ResourceReader)
