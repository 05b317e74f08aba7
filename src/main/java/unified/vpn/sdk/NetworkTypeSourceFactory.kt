/*
 * Chooses and caches one NetworkTypeSource per process: NetworkTypeSourceQ on Android 10 (API 29)
 * and later, and NetworkTypeSourceCompat on earlier releases.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.Build
import java.util.concurrent.ScheduledExecutorService

class NetworkTypeSourceFactory(
    val context: Context,
    private val managerProvider: ManagerProvider,
    val connectionObserverFactory: ConnectionObserverFactory
) {

    /**
     * The cache lives in the companion object, so after the first call every factory instance
     * returns that same source and ignores later executors, contexts and providers.
     */
    @Synchronized
    fun create(scheduledExecutorService: ScheduledExecutorService): NetworkTypeSource? {
        if (networkTypeSource == null) {
            networkTypeSource = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NetworkTypeSourceQ(context, managerProvider, scheduledExecutorService, connectionObserverFactory)
            } else {
                NetworkTypeSourceCompat(context, managerProvider, connectionObserverFactory)
            }
        }
        return networkTypeSource
    }

    companion object {
        private var networkTypeSource: NetworkTypeSource? = null
    }
}
