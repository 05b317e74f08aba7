package unified.vpn.sdk

import com.google.gson.Gson

// Tracking url provider: no reporting url is configured besides the debug one
open class BaseUrlProvider(
    gson: Gson,
    protected val configSource: UnifiedSdkConfigSource,
    prefs: ReportUrlPrefs,
    bus: EventBus
) {
    open fun provide(): String? = null

    companion object {
        @JvmStatic
        protected val LOGGER = Logger.create("BaseUrlProvider")
    }
}
