/*
 * Handle with a single cancel method, returned by ConnectionObserver.start.
 */
package unified.vpn.sdk

interface ConnectionSubscription {
    fun cancel()
}
