/*
 * Marker interface handed to transports through TransportFactory.create; it declares no members.
 */
package unified.vpn.sdk

interface SocketProtector
