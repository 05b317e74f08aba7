/*
 * Pairs one connection test result with the network probe results; equality compares both.
 */
package unified.vpn.sdk

data class ProbeTestResult(
    val connectionTest: ConnectionTestResult,
    val networkProbes: List<NetworkProbeResult>
)
