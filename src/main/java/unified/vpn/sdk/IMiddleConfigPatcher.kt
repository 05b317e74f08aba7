/*
 * Marker interface with no members; implementing it adds no behaviour.
 */
package unified.vpn.sdk

interface IMiddleConfigPatcher
