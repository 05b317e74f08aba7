/*
 * Sends events through the UCR tracker to an SdkTrackerDelegate built from the stored class spec,
 * but only while analytics reads true. The delegate is rebuilt on every ConfigUpdatedEvent, and
 * every continuation runs on the given executor.
 */
package unified.vpn.sdk

import android.os.Bundle
import java.util.concurrent.Executor

// Tracker delegate of the SDK: events go through the UCR tracker to the configured SdkTrackerDelegate.
internal class Telemetry(
    private val configSource: UnifiedSdkConfigSource,
    eventBus: EventBus,
    private val ucrTracker: UcrTracker,
    private val delegateFactory: TelemetryDelegateFactory,
    private val executor: Executor
) : Tracker.TrackerDelegate, BusListener {

    /**
     * Null until the first configure continuation finishes, so events tracked before then reach no
     * delegate.
     */
    @Volatile
    private var delegate: SdkTrackerDelegate? = null

    init {
        eventBus.register(this)
        configure()
    }

    private fun configure() {
        configSource.internalTrackerDelegate().continueWith({ task ->
            delegate = delegateFactory.createDelegate(task.result)
            null
        }, executor, null)
    }

    override fun track(eventName: String, params: Bundle) {
        // The flag is read again for each event; a null or false result drops the event.
        configSource.isAnalyticsEnabled().continueWith({ task ->
            if (task.result == true) {
                ucrTracker.track(eventName, params, TRACKER_KEY) { tracked -> delegate?.track(eventName, tracked) }
            }
            null
        }, executor, null)
    }

    override fun onReceiveEvent(event: Any) {
        if (event is ConfigUpdatedEvent) {
            configure()
        }
    }

    companion object {
        const val TRACKER_KEY = "sdk"
    }
}
