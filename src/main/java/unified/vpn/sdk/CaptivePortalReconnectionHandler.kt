/*
 * Holds a single private count given at construction and declares no members.
 */
package unified.vpn.sdk

class CaptivePortalReconnectionHandler(private val count: Int)
