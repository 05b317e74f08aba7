/*
 * Declares IStartConfigPatcher, a Kotlin interface with no members.
 */
package unified.vpn.sdk

interface IStartConfigPatcher
