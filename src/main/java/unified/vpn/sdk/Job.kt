/*
 * Declares a single cancel call for some running work.
 */
package unified.vpn.sdk

interface Job {
    fun cancel()
}
