/*
 * Holds a probe's delay and interval as two Long values named in seconds.
 */
package unified.vpn.sdk

class ProbeConfig(
    val delaySeconds: Long,
    val intervalSeconds: Long
)
