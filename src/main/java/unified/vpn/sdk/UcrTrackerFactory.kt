/*
 * Creates UcrTracker objects through UcrTracker.getInstance, using "sdk" as the default key.
 */
package unified.vpn.sdk

import java.util.concurrent.Executors

internal class UcrTrackerFactory(
    private val daemonService: RemoteDaemonService
) {

    fun create(): UcrTracker {
        return create("sdk")
    }

    /**
     * Each call builds a new single-thread executor and passes it to getInstance.
     */
    fun create(key: String): UcrTracker {
        return UcrTracker.getInstance(
            key,
            daemonService,
            Executors.newSingleThreadExecutor()
        )
    }
}
