/*
 * A ContentProvider that initializes the SDK when the provider is created and accepts
 * cross-process requests through call(). registerTransport sends a TransportConfig under
 * "transports:add". call() handles it by loading the stored transports and appending the config if
 * no stored transport has the same name. The query, insert, update, delete and getType operations
 * return null or zero, and the class is abstract, so a subclass is what gets instantiated.
 */
package unified.vpn.sdk

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.anchorfree.toolkit.utils.ObjectHelper
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

/**
 * Must be registered in the app's manifest.
 */
abstract class SdkInitProvider : ContentProvider() {


    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        return when (method) {
            "init" -> {
                // Returns done=true without doing any work; SDK initialization itself happens in
                // onCreate.
                Bundle().apply {
                    putBoolean("done", true)
                }
            }
            ADD_TRANSPORT -> {
                // Without extras the request falls through to the base ContentProvider.call, which
                // returns null.
                if (extras != null) {
                    try {
                        val config: TransportConfig? =
                            extras.getParcelableCompat(EXTRA_CONFIG, TransportConfig::class.java)

                        val configSource = DepsLocator.instance()
                            .provide(UnifiedSdkConfigSource::class.java) as UnifiedSdkConfigSource

                        var tc: TransportConfig? = null
                        // runBlocking holds the thread handling this call until the stored
                        // transports are loaded.
                        val currentTransports = runBlocking { configSource.loadTransports() }.toMutableList()
                        for (it in currentTransports) {
                            // Matching is by name only, so a config whose name is already stored
                            // is left out rather than replacing the stored one.
                            if (it.name == config?.name) {
                                tc = it
                                break
                            }
                        }
                        if (tc == null && config != null) {
                            currentTransports.add(config)
                            // Waits up to 10 seconds for the store before the call returns.
                            configSource
                                .storeTransports(currentTransports)
                                .waitForCompletion(10, TimeUnit.SECONDS)
                        }
                    } catch (ex: Throwable) {
                        // Any Throwable from reading the parcel, the lookup, loading or storing is
                        // logged and swallowed, and the caller still receives Bundle.EMPTY.
                        LOGGER.error(ex)
                    }
                    Bundle.EMPTY
                } else {
                    super.call(method, arg, extras)
                }
            }
            else -> {
                super.call(method, arg, extras)
            }
        }
    }

    override fun onCreate(): Boolean {
        LOGGER.verbose("onCreate")
        val context: Context? = context
        ObjectHelper.requireNonNull(null, context)
        // Android creates providers before Application.onCreate, so UnifiedSdk is initialized that
        // early in the process; a null context fails at the !! assertion.
        UnifiedSdk.init(context!!)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, s: String?, strings: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        contentValues: ContentValues?,
        s: String?,
        strings: Array<String>?
    ): Int {
        return 0
    }

    companion object {
        private val LOGGER = Logger.create("UnifiedSDKInitProvider")
        private const val ADD_TRANSPORT = "transports:add"
        private const val EXTRA_CONFIG = "extra:config"
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var global: UnifiedSdkGlobal? = null

        @JvmStatic
        fun registerTransport(context: Context, config: TransportConfig) {
            val extras = Bundle()
            extras.putParcelable(EXTRA_CONFIG, config)
            // Routes through ContentResolver so that call() runs in the provider's process even
            // when the caller is in another process, and this call does not return until call()
            // does.
            context.contentResolver.call(
                UnifiedSdkInitProviderMain.getContentProviderUri(context),
                ADD_TRANSPORT,
                null,
                extras
            )
        }
    }
}
