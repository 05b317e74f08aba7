/*
 * Holds the optional error text of a connection test.
 */
package unified.vpn.sdk

data class ConnectionTestResult(val error: String?)
