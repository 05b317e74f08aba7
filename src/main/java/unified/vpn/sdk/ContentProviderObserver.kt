/*
 * Watches a content provider URI and its descendants, with callbacks on the main thread, and
 * forwards matching changes to a listener. Registration happens in init, so the observer is live
 * once constructed; cancel or stop unregisters it.
 */
package unified.vpn.sdk

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper

internal class ContentProviderObserver(
    private val context: Context,
    private val uri: Uri,
    private val key: String?,
    private val listener: ObservableListener
) : ContentObserver(Handler(Looper.getMainLooper())),
    ObservableSubscription {

    override fun cancel() {
        stop()
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        if (key == null || key == uri?.lastPathSegment) {
            listener.onChange(uri?.lastPathSegment)
        }
    }

    fun start() {
        context.contentResolver.registerContentObserver(uri, true, this)
    }

    fun stop() {
        try {
            context.contentResolver.unregisterContentObserver(this)
        } catch (exception: Exception) {
            // Unregister failures are logged and swallowed, so cancel never throws.
            LOGGER.error(exception)
        }
    }

    companion object {
        private val LOGGER = Logger.create("ContentProviderObserver")
    }

    init {
        start()
    }
}
