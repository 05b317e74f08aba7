/*
 * Config contract: lookup with a fallback, defaults, last fetch time, change listening, and an
 * update taking a minimum interval in seconds.
 */
package unified.vpn.sdk

interface RemoteConfig {
    fun get(key: String, defaultValue: Any?): Any?

    fun lastFetchTime(): Long

    fun listen(listener: ObservableListener): ObservableSubscription

    fun setDefaults(values: Map<String, Any>)

    fun update(minimalIntervalSec: Long, callback: CompletableCallback)
}
