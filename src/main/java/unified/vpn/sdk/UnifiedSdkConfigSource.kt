/*
 * Persists SDK settings in KeyValueStorage, mostly as Gson JSON strings and a few as plain
 * booleans, and reads them back with a default when the key is absent. Task-returning stores run
 * put on the given executor, Task-returning loads run on the Bolts background pool, loadTransports
 * runs on the IO dispatcher, and the remaining setters write on the calling thread. An absent key
 * gives an empty transport list, a freshly built notification config, or null for the last start
 * and for the class specs.
 */
package unified.vpn.sdk

import bolts.Task
import com.anchorfree.toolkit.clz.ClassSpec
import com.google.gson.Gson
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// SDK settings kept in KeyValueStorage as Gson JSON, read and written on the given executor.
class UnifiedSdkConfigSource(
    private val executor: Executor,
    private val resourceReader: ResourceReader
) {
    private val gson: Gson = SwitchableCredentialsSource.getGson()
    /**
     * Looked up from DepsLocator on first use rather than at construction, so the locator must be
     * able to provide KeyValueStorage before the first load or store.
     */
    private val storage: KeyValueStorage by lazy { DepsLocator.instance().provide(KeyValueStorage::class.java) }

    // writes keep their order on the executor; reads use the background pool, so a write continuation may wait on one
    private fun <T> async(action: () -> T): Task<T> = Task.call(Callable { action() }, executor, null)

    private fun <T> read(action: () -> T): Task<T> = Task.callInBackground(Callable { action() })

    /**
     * Serializes the value with the shared Gson and applies the edit; every JSON-valued key is
     * written through here.
     */
    private fun put(key: String, value: Any?) {
        storage.edit().putString(key, gson.toJson(value)).apply()
    }

    fun storeTransports(transports: List<TransportConfig>): Task<Unit> = async { put(KEY_TRANSPORTS, transports) }

    /**
     * Unlike the Task-based loads, this suspends the caller and reads on Dispatchers.IO;
     * TransportConfigListType supplies the generic type so Gson builds TransportConfig elements.
     */
    suspend fun loadTransports(): List<TransportConfig> = withContext(Dispatchers.IO) {
        val json = storage.getString(KEY_TRANSPORTS, null)
        if (json == null) {
            emptyList()
        } else {
            gson.fromJson<List<TransportConfig>>(json, TransportConfigListType().type)
        }
    }

    fun storeNotification(config: SdkNotificationConfig): Task<Unit> = async { put(KEY_NOTIFICATION, config) }

    fun loadNotification(): Task<SdkNotificationConfig> = read {
        storage.getString(KEY_NOTIFICATION, null)?.let { gson.fromJson(it, SdkNotificationConfig::class.java) }
            ?: SdkNotificationConfig.newBuilder().build()
    }

    fun storeLastStart(sessionConfig: SessionConfig): Task<Unit> = async { put(KEY_LAST_START, sessionConfig) }

    fun loadLastStart(): Task<SessionConfig?> = read {
        storage.getString(KEY_LAST_START, null)?.let { gson.fromJson(it, SessionConfig::class.java) }
    }

    /**
     * Stores clientInfo as JSON under KEY_CLIENT followed by the name, so the name a maps to the
     * key sdk:client:a; removeClient deletes that same key.
     */
    fun registerClient(name: String, clientInfo: ClientInfo, config: UnifiedSdkConfig) {
        put(KEY_CLIENT + name, clientInfo)
    }

    fun removeClient(name: String) {
        storage.edit().remove(KEY_CLIENT + name).apply()
    }

    /**
     * Booleans are stored natively rather than as JSON, so they are read back with getBoolean.
     */
    fun setUseFallbackUrls(useFallbackUrls: Boolean) {
        storage.edit().putBoolean(KEY_FALLBACK_URLS, useFallbackUrls).apply()
    }

    fun saveBackendUrls(urls: List<String>) {
        put(KEY_BACKEND_URLS, urls)
    }

    fun setReconnectionEnabled(enabled: Boolean) {
        storage.edit().putBoolean(KEY_RECONNECTION, enabled).apply()
    }

    fun setAnalyticsEnabled(enabled: Boolean) {
        storage.edit().putBoolean(KEY_ANALYTICS, enabled).apply()
    }

    /**
     * Defaults to true, so analytics stays on until setAnalyticsEnabled(false) has been stored.
     */
    fun isAnalyticsEnabled(): Task<Boolean> = read { storage.getBoolean(KEY_ANALYTICS, true) }

    fun getDebugTrackingUrl(): Task<String> = read { storage.getString(KEY_DEBUG_TRACKING_URL, "") ?: "" }

    fun internalConfigure(delegate: ClassSpec<out SdkTrackerDelegate>): Task<Unit> = async { put(KEY_TRACKER_DELEGATE, delegate) }

    /**
     * Telemetry builds its delegate from this; TrackerDelegateSpecType carries the generic type
     * that Gson needs.
     */
    fun internalTrackerDelegate(): Task<ClassSpec<out SdkTrackerDelegate>?> = read {
        storage.getString(KEY_TRACKER_DELEGATE, null)?.let {
            gson.fromJson<ClassSpec<out SdkTrackerDelegate>>(it, TrackerDelegateSpecType().type)
        }
    }

    /**
     * StartConfigPatcherSpecType here and MiddleConfigPatcherSpecType below play the same role for
     * the patcher specs; both return null when nothing was stored.
     */
    fun loadStartConfigPatchers(): Task<ClassSpec<out IStartConfigPatcher>?> = read {
        storage.getString(KEY_START_PATCHERS, null)?.let {
            gson.fromJson<ClassSpec<out IStartConfigPatcher>>(it, StartConfigPatcherSpecType().type)
        }
    }

    fun loadMiddleConfigPatchers(): Task<ClassSpec<IMiddleConfigPatcher>?> = read {
        storage.getString(KEY_MIDDLE_PATCHERS, null)?.let {
            gson.fromJson<ClassSpec<IMiddleConfigPatcher>>(it, MiddleConfigPatcherSpecType().type)
        }
    }

    /**
     * Every key shares the sdk: prefix; KEY_CLIENT ends in a colon because a client name is
     * appended to it.
     */
    companion object {
        private const val KEY_TRANSPORTS = "sdk:transports"
        private const val KEY_NOTIFICATION = "sdk:notification"
        private const val KEY_LAST_START = "sdk:last_start"
        private const val KEY_CLIENT = "sdk:client:"
        private const val KEY_FALLBACK_URLS = "sdk:use_fallback_urls"
        private const val KEY_BACKEND_URLS = "sdk:backend_urls"
        private const val KEY_RECONNECTION = "sdk:reconnection"
        private const val KEY_ANALYTICS = "sdk:analytics"
        private const val KEY_DEBUG_TRACKING_URL = "sdk:debug_tracking_url"
        private const val KEY_TRACKER_DELEGATE = "sdk:tracker_delegate"
        private const val KEY_START_PATCHERS = "sdk:start_patchers"
        private const val KEY_MIDDLE_PATCHERS = "sdk:middle_patchers"
    }
}
