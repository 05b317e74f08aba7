/*
 * getInstance caches one tracker per key; track leaves the caller's Bundle untouched and
 * overwrites any event, tracker or ucr_key entries it already holds.
 */
package unified.vpn.sdk

import android.os.Bundle
import java.util.concurrent.Executor

// Per-key tracker: stamps the event with its tracker key and hands it on off the caller's thread.
class UcrTracker private constructor(
    private val key: String,
    private val daemonService: RemoteDaemonService,
    private val executor: Executor
) {

    fun track(eventName: String, params: Bundle, trackerKey: String, callback: (Bundle) -> Unit) {
        executor.execute {
            callback(Bundle(params).apply {
                putString("event", eventName)
                putString("tracker", trackerKey)
                putString("ucr_key", key)
            })
        }
    }

    companion object {
        private val instances = HashMap<String, UcrTracker>()

        /**
         * The first call for a key fixes its service and executor; later calls with other ones get
         * the cached instance.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(key: String, daemonService: RemoteDaemonService, executor: Executor): UcrTracker =
            instances.getOrPut(key) { UcrTracker(key, daemonService, executor) }
    }
}
