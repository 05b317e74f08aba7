package unified.vpn.sdk

import android.os.Bundle
import bolts.Task
import com.google.gson.Gson
import java.util.concurrent.CopyOnWriteArrayList

// No remote-config endpoint exists in this SDK build: loading completes at once with the stored config unchanged.
class RemoteConfigLoader(
    private val gson: Gson,
    private val storage: KeyValueStorage,
    private val eventBus: EventBus,
    private val carrierId: String
) {
    private val listeners = CopyOnWriteArrayList<ObservableListener>()

    /**
     * Always completes at once with null; minimalIntervalSec and extras are ignored.
     */
    fun loadConfig(minimalIntervalSec: Long, extras: Bundle? = null): Task<Void> = Task.forResult(null)

    fun addListener(listener: ObservableListener): ObservableSubscription {
        listeners.add(listener)
        return object : ObservableSubscription {
            // Removes one occurrence, so a listener added twice needs two cancels.
            override fun cancel() {
                listeners.remove(listener)
            }
        }
    }
}
