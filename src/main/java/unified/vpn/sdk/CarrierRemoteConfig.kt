/*
 * Adapts RemoteConfig onto two collaborators: reads, defaults and the last fetch time go to
 * RemoteConfigRepository, while listeners and refreshes go to RemoteConfigLoader.
 */
package unified.vpn.sdk

internal class CarrierRemoteConfig(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val loader: RemoteConfigLoader
) : RemoteConfig {

    override fun get(key: String, defaultValue: Any?): Any? =
        remoteConfigRepository.get(key, defaultValue)

    override fun lastFetchTime(): Long = remoteConfigRepository.lastUpdate()

    override fun listen(listener: ObservableListener) = loader.addListener(listener)

    override fun setDefaults(values: Map<String, Any>) {
        remoteConfigRepository.setDefaults(values)
    }

    override fun update(minimalIntervalSec: Long, callback: CompletableCallback) {
        // minimalIntervalSec is passed straight to the loader, and the task's outcome reaches
        // callback through BoltsExtensions.callbackContinue.
        loader.loadConfig(minimalIntervalSec).continueWith(BoltsExtensions.callbackContinue(callback))
    }
}
