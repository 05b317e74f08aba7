/*
 * A handle whose cancel call ends a subscription.
 */
package unified.vpn.sdk

interface ObservableSubscription {
    fun cancel()
}
