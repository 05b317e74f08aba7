package unified.vpn.sdk

import bolts.Task
import com.google.gson.Gson
import java.util.concurrent.TimeUnit

/**
 * Gets the debug tracking url from the config source. If the value is empty - falls back to the base provider.
 */
class PrefsConfigUrlProvider(
    gson: Gson,
    source: UnifiedSdkConfigSource,
    prefs: ReportUrlPrefs,
    bus: EventBus
) : BaseUrlProvider(gson, source, prefs, bus) {

    override fun provide(): String? {
        try {
            val async: Task<String> = configSource.getDebugTrackingUrl()
            // Waits at most two seconds; if the task is still running, its result is null and the
            // base provider is used.
            async.waitForCompletion(2L, TimeUnit.SECONDS)
            val debugUrl = async.result
            if (!debugUrl.isNullOrEmpty()) {
                return debugUrl
            }
        } catch (t: Throwable) {
            // Any failure, including interruption while waiting, is logged and falls through to
            // the base provider.
            LOGGER.error(t)
        }
        return super.provide()
    }
}
