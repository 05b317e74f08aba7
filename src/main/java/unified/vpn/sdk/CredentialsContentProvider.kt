/*
 * Serves a CredentialsSource to other processes through ContentProvider.call. Each method name
 * maps to one source operation. Arguments come in the extras bundle, and results go back under
 * "response", or under "exception" when a load fails. The asynchronous load becomes a blocking
 * call by waiting on a TaskCompletionSource. That source is kept in a field so that a separate
 * "cancel_credentials" call can fail it early. The source itself is looked up from
 * CredentialsSourceHolder on each call and is set through the static setter.
 */
package unified.vpn.sdk

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import bolts.TaskCompletionSource

// Main-process side of CredentialsSourceAdapter: answers its call() methods from the registered CredentialsSource.
class CredentialsContentProvider : ContentProvider() {

    @Volatile
    private var pending: TaskCompletionSource<CredentialsResponse>? = null

    override fun onCreate(): Boolean = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val params = extras ?: Bundle()
        // Set before any parcelable is read so the attempt id unparcels with this library's
        // classes.
        params.classLoader = CredentialsContentProvider::class.java.classLoader
        val source = CredentialsSourceHolder().getCredentialsSource()
        // A missing location becomes an empty string, and a missing attempt id becomes
        // ConnectionAttemptId.NULL.
        val virtualLocation = params.getString("virtualLocation") ?: ""
        val caid = params.getParcelableCompat("connectionAttemptId", ConnectionAttemptId::class.java) ?: ConnectionAttemptId.NULL
        val result = Bundle()
        when (method) {
            "get_credentials" -> result.putParcelable("response", source.get(virtualLocation, caid, params))
            "load_credentials" -> {
                val tcs = TaskCompletionSource<CredentialsResponse>()
                // Published so a cancel_credentials call on another binder thread can fail this
                // load with ConnectionCancelledException.
                synchronized(this) { pending = tcs }
                source.load(virtualLocation, caid, params, object : Callback<CredentialsResponse> {
                    override fun success(response: CredentialsResponse) {
                        tcs.trySetResult(response)
                    }

                    override fun failure(e: VpnException) {
                        tcs.trySetError(e)
                    }
                })
                val task = tcs.task
                // Blocks this binder thread until the source calls back or a cancel sets the
                // error; trySetResult and trySetError ignore whichever arrives second.
                task.waitForCompletion()
                // Cleared only if no newer load has replaced it, so a cancel still reaches an
                // overlapping load.
                synchronized(this) { if (pending === tcs) pending = null }
                if (task.isFaulted) {
                    result.putSerializable("exception", task.error)
                } else {
                    result.putParcelable("response", task.result)
                }
            }
            "preload_credentials" -> source.preloadCredentials(virtualLocation, params)
            "cancel_credentials" -> pending?.trySetError(ConnectionCancelledException("credentials load cancelled"))
            "load_start_params" -> result.putParcelable("response", source.loadStartParams())
            "store_start_params" -> source.storeStartParams(params.getParcelableCompat("start_params", VpnStartArguments::class.java))
            "reporting_params" -> result.putAll(source.getReportingParams(params))
            else -> return super.call(method, arg, extras)
        }
        return result
    }

    /**
     * The table operations are unused: queries and type lookups return null, and writes change
     * nothing.
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    companion object {
        @JvmStatic
        fun setCredentialsSource(credentialsSource: CredentialsSource) {
            CredentialsSourceHolder().setCredentialsSource(credentialsSource)
        }

        @JvmStatic
        fun getContentProviderUri(context: Context): Uri =
            Uri.parse("content://${context.packageName}.credentials")
    }
}
