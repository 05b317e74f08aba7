/*
 * Marker interface passed through to transports; it declares no members.
 */
package unified.vpn.sdk

interface TransportErrorCollector
