/*
 * Runs a WireGuard API call as a content provider call on a background task and unpacks the
 * returned Bundle.
 */
package unified.vpn.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import bolts.Task

class WireguardApiProviderDelegate(private val context: Context) {
    @SuppressLint("NewApi")
    fun performWireguardApiCall(method: String, params: Bundle): Task<Parcelable> =
        Task.callInBackground {
            val contentResolver = context.contentResolver
            val uri = WireguardDataMainProcessContentProvider.getContentProviderUri(
                context
            )
            // The method name and params go to the provider found at
            // WireguardDataMainProcessContentProvider's URI. A null Bundle makes the task finish
            // with null.
            val call = contentResolver.call(
                uri, method, null, params
            )
            // Force Bundle class loader to WireguardDataMainProcessContentProvider
            call?.classLoader = WireguardDataMainProcessContentProvider::class.java.classLoader
            // An exception sent back by the provider is rethrown here, so the task fails with it.
            val exception = call?.getSerializable(WireguardDataMainProcessContentProvider.EXTRA_EXCEPTION) as Exception?
            if (exception != null) {
                throw exception
            }

            // Result could be null if the interface returns null
            call?.getParcelable<Parcelable>(WireguardDataMainProcessContentProvider.EXTRA_RESPONSE)
        }
}
