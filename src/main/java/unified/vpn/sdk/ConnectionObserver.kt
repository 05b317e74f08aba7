/*
 * Starts network-change observation for a tag and a listener, and returns a cancellable
 * subscription.
 */
package unified.vpn.sdk

interface ConnectionObserver {
    fun start(tag: String, listener: ConnectionListener): ConnectionSubscription
}
