/*
 * Marker interface with no members, implemented by CarrierCnl.
 */
package unified.vpn.sdk

interface Cnl
