/*
 * Serves WireGuard API calls from the main process through ContentProvider.call, while the table
 * operations either return null or throw. call checks that the static wireguardApi is set and that
 * extras were given, then runs executeApiCall on the Bolts background pool. It blocks the calling
 * thread until that task ends. A success returns the bundle built by executeApiCall; a failure
 * returns an error bundle holding the exception. The companion object defines the method names,
 * the extra keys and the authority and URI that callers use to reach the provider.
 */
package unified.vpn.sdk

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import bolts.Task

class WireguardDataMainProcessContentProvider : ContentProvider() {
    /**
     * No setup happens here; wireguardApi must be assigned separately before call is used.
     */
    override fun onCreate(): Boolean {
        LOGGER.verbose("onCreate wireguard content provider")
        return true
    }

    /**
     * The provider offers no data rows, so query and getType give null while writes throw.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        throw UnsupportedOperationException("insert not supported")
    }

    override fun delete(uri: Uri, s: String?, strings: Array<String>?): Int {
        throw UnsupportedOperationException("delete not supported")
    }

    override fun update(uri: Uri, contentValues: ContentValues?, s: String?, strings: Array<String>?): Int {
        throw UnsupportedOperationException("update not supported")
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    @SuppressLint("NewApi")
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // Fails fast on the caller's side before any background work is started.
        if (wireguardApi == null) {
            throw IllegalStateException("wireguardApi must not be null")
        }
        if (extras == null) {
            throw IllegalArgumentException("bundle must not be empty!")
        }
        val apiTask = buildApiTask(method, extras)
        // Blocks the binder thread until the background task finishes. An interrupt returns
        // Bundle.EMPTY, which carries no result code at all.
        try {
            apiTask.waitForCompletion()
        } catch (e: InterruptedException) {
            LOGGER.warning(e, String.format("wireguard api call %s was interrupted", method))
            return Bundle.EMPTY
        }
        // On failure the error code is stored under EXTRA_RESPONSE, whereas successful results
        // store their code under EXTRA_RESULT_CODE.
        return if (apiTask.isFaulted) {
            val res = Bundle()
            res.putInt(EXTRA_RESPONSE, RESULT_CODE_ERROR)
            // Throwable is Serializable, so the exception itself crosses the process boundary in
            // the bundle.
            res.putSerializable(EXTRA_EXCEPTION, apiTask.error)
            LOGGER.warning(apiTask.error, String.format("wireguard api call %s finished with an error", method))
            res
        } else {
            // On this branch apiTask.error is null, so the log carries no throwable.
            LOGGER.verbose(apiTask.error, String.format("wireguard api call %s finished successfully, result = %s", method, apiTask.result!!.toString()))
            apiTask.result
        }
    }

    /**
     * Any exception from executeApiCall, such as a missing-extra IllegalArgumentException or an
     * unknown method, faults this task and ends in call's error branch.
     */
    private fun buildApiTask(method: String, bundle: Bundle): Task<Bundle> {
        return Task.callInBackground {
            executeApiCall(method, this@WireguardDataMainProcessContentProvider, bundle)
        }
    }

    /**
     * Each getter throws IllegalArgumentException when its key is absent, and the method name is
     * checked before any API call runs.
     */
    private fun getConfig(bundle: Bundle): String {
        return bundle.getString(EXTRA_CONFIG)
            ?: throw IllegalArgumentException("EXTRA_CONFIG must be provided")
    }

    private fun getCustomParams(bundle: Bundle): Bundle {
        return bundle.getBundle(EXTRA_CUSTOM_PARAMS)
            ?: throw IllegalArgumentException("EXTRA_CUSTOM_PARAMS must be provided")
    }

    private fun getReturnParams(bundle: Bundle): Bundle {
        return bundle.getBundle(EXTRA_RETURN_PARAMS)
            ?: throw IllegalArgumentException("EXTRA_RETURN_PARAMS must be provided")
    }

    private fun getPublicKey(bundle: Bundle): String {
        return bundle.getString(EXTRA_PUBLIC_KEY)
            ?: throw IllegalArgumentException("EXTRA_PUBLIC_KEY must be provided")
    }

    private fun getSessionId(bundle: Bundle): String {
        return bundle.getString(EXTRA_SESSION_ID)
            ?: throw IllegalArgumentException("EXTRA_SESSION_ID must be provided")
    }

    companion object {
        val LOGGER = Logger.create("WireguardContentProvider")
        /**
         * A static mutable field, null until other code assigns it; both call and executeApiCall
         * read it.
         */
        @JvmField
        var wireguardApi: WireguardApi? = null
        /**
         * These are the only method names accepted by executeApiCall.
         */
        const val METHOD_WIREGUARD_UPDATE = "wireguard/update"
        const val METHOD_WIREGUARD_CONNECT = "wireguard/connect"
        const val METHOD_WIREGUARD_DISCONNECT = "wireguard/disconnect"
        const val RESULT_CODE_SUCCESS = 0
        const val RESULT_CODE_ERROR = 1
        /**
         * Request keys read by the getters below; the response, result-code and exception keys are
         * written to the returned bundle.
         */
        const val EXTRA_CONFIG = "wireguard:config"
        const val EXTRA_CUSTOM_PARAMS = "wireguard:custom:params"
        const val EXTRA_RETURN_PARAMS = "wireguard:return:params"
        const val EXTRA_PUBLIC_KEY = "wireguard:public_key"
        const val EXTRA_SESSION_ID = "wireguard:session_id"
        const val EXTRA_RESPONSE = "wireguard:response"
        const val EXTRA_RESULT_CODE = "wireguard:result_code"
        const val EXTRA_EXCEPTION = "wireguard:exception"

        /**
         * Update and disconnect need config, custom params, return params, public key and session
         * id, while connect needs only config, custom params and public key.
         */
        @Throws(UnsupportedOperationException::class)
        private fun executeApiCall(method: String, provider: WireguardDataMainProcessContentProvider, bundle: Bundle): Bundle {
            val res = Bundle()
            when (method) {
                METHOD_WIREGUARD_UPDATE -> {
                    val customParams = provider.getCustomParams(bundle)
                    // Custom params may hold WireguardSettings parcelables, so that class's loader
                    // is set before the bundle is read.
                    customParams.classLoader = WireguardSettings::class.java.classLoader
                    val returnParams = provider.getReturnParams(bundle)
                    val config = provider.getConfig(bundle)
                    // The safe call skips the API if wireguardApi was cleared after call's check,
                    // yet success is still recorded.
                    wireguardApi?.pingConnectionStatus(
                        config,
                        customParams,
                        returnParams,
                        provider.getPublicKey(bundle),
                        provider.getSessionId(bundle)
                    )
                    res.putInt(EXTRA_RESULT_CODE, RESULT_CODE_SUCCESS)
                }
                METHOD_WIREGUARD_CONNECT -> {
                    val customParams = provider.getCustomParams(bundle)
                    val config = provider.getConfig(bundle)
                    customParams.classLoader = WireguardSettings::class.java.classLoader
                    // The connect result goes under EXTRA_RESPONSE; if wireguardApi is null, a
                    // null value is stored there.
                    res.putParcelable(EXTRA_RESPONSE, wireguardApi?.connect(config, customParams, provider.getPublicKey(bundle)))
                    res.putInt(EXTRA_RESULT_CODE, RESULT_CODE_SUCCESS)
                }
                METHOD_WIREGUARD_DISCONNECT -> {
                    val customParams = provider.getCustomParams(bundle)
                    customParams.classLoader = WireguardSettings::class.java.classLoader
                    val config = provider.getConfig(bundle)
                    val returnParams = provider.getReturnParams(bundle)
                    wireguardApi?.disconnect(
                        config,
                        customParams,
                        returnParams,
                        provider.getPublicKey(bundle),
                        provider.getSessionId(bundle)
                    )
                    res.putInt(EXTRA_RESULT_CODE, RESULT_CODE_SUCCESS)
                }
                else -> throw UnsupportedOperationException(String.format("method %s not supported", method))
            }
            return res
        }

        /**
         * For package name a.b this gives "a.b.wireguard.provider".
         */
        fun authority(context: Context): String {
            return String.format("%s.wireguard.provider", context.packageName)
        }

        fun getContentProviderUri(context: Context): Uri {
            return Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority(context))
                .path("credentials")
                .build()
        }
    }
}
