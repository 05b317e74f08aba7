/*
 * Forwards credential and start-argument requests to the credentials content provider through
 * ContentResolver.call, choosing the provider method by a fixed string name and passing the
 * arguments in a Bundle. Each response goes through LargeBundleHandler.receiveLargeBundle before
 * it is read. The bundle's class loader is then set so that SDK parcelables can be read from it.
 * loadCredentials builds VpnServiceCredentials from the "response" entry, or rethrows the
 * provider's serialized "exception". The other calls preload, cancel, store or load start
 * arguments, or fetch reporting data to attach to an exception.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.Bundle

class CredentialsSourceAdapter(private val context: Context) {

    private val largeBundleHandler = LargeBundleHandler(context)

    fun loadCredentials(
        virtualLocation: String,
        reason: String,
        connectionAttemptId: ConnectionAttemptId,
        appPolicy: AppPolicy,
        extra: Bundle,
        disposable: Boolean
    ): VpnServiceCredentials {
        // Builds a new Bundle from extra, so the keys added below do not change the caller's
        // bundle.
        val requestBundle = Bundle(extra)
        requestBundle.putString("virtualLocation", virtualLocation)
        requestBundle.putParcelable("connectionAttemptId", connectionAttemptId)
        // A disposable load calls "get_credentials" and any other load calls "load_credentials".
        // Both send the same request bundle.
        val responseBundleMaybeBroken = context.contentResolver
            .call(
                CredentialsContentProvider.getContentProviderUri(context),
                if (disposable) {
                    "get_credentials"
                } else {
                    "load_credentials"
                },
                null,
                requestBundle
            )
        // The raw provider reply goes through the handler, and only its result is read. A null
        // result is reported as NoCredsSourceException.returnNull.
        val responseBundle = largeBundleHandler.receiveLargeBundle(responseBundleMaybeBroken)
        if (responseBundle == null) {
            throw NoCredsSourceException.returnNull()
        } else {
            // Without the SDK's class loader, the bundle may not find the classes needed to read
            // CredentialsResponse.
            responseBundle.classLoader =
                CredentialsSourceAdapter::class.java.classLoader
            val credentialsResponse = responseBundle.getParcelableCompat("response", CredentialsResponse::class.java)
            if (credentialsResponse != null) {
                val serviceCredentials = VpnServiceCredentials(
                    appPolicy,
                    credentialsResponse.vpnParams,
                    credentialsResponse.config,
                    credentialsResponse.connectionTimeout,
                    credentialsResponse.customParams,
                    connectionAttemptId,
                    credentialsResponse.trackingData,
                    credentialsResponse.domainMap,
                    credentialsResponse.pkiCert,
                    reason,
                    credentialsResponse.userName,
                    credentialsResponse.password,
                    credentialsResponse.firstServerIp
                )
                // reason always overwrites any value the provider put there. vl_code is filled
                // only when the provider left it out: "us" stays "us", and an empty location
                // becomes "OPT".
                serviceCredentials.trackingData.putString("reason", reason)
                if (!serviceCredentials.trackingData.containsKey("vl_code")) {
                    if (virtualLocation.isNotEmpty()) {
                        serviceCredentials.trackingData.putString("vl_code", virtualLocation)
                    } else {
                        serviceCredentials.trackingData.putString("vl_code", "OPT")
                    }
                }
                if (!serviceCredentials.trackingData.containsKey("parent_caid")) {
                    // Bundle.getString gives null when extra has no parent_caid, so a null value
                    // can be stored here.
                    serviceCredentials.trackingData.putString("parent_caid", extra.getString("parent_caid"))
                }
                return serviceCredentials
            } else {
                // With no response, the provider's serialized exception is used, or returnEmpty if
                // there is none. A VpnException is rethrown as it is, and any other Throwable is
                // wrapped in CredentialsLoadException.
                var providerException =
                    responseBundle.getSerializableCompat("exception", Throwable::class.java)
                if (providerException == null) {
                    providerException = NoCredsSourceException.returnEmpty()
                }
                if (providerException is VpnException) {
                    throw providerException
                } else {
                    throw CredentialsLoadException(providerException)
                }
            }
        }
    }

    /**
     * Fire-and-forget: the provider's reply is ignored and nothing is returned.
     */
    fun preloadCredentials(virtualLocation: String, extra: Bundle) {
        val requestBundle = Bundle(extra)
        requestBundle.putString("virtualLocation", virtualLocation)
        context.contentResolver
            .call(
                CredentialsContentProvider.getContentProviderUri(context),
                "preload_credentials",
                null,
                requestBundle
            )
    }

    fun loadStartArguments(): VpnStartArguments? {
        val requestBundle = Bundle()
        val responseBundleMaybeBroken = context.contentResolver
            .call(
                CredentialsContentProvider.getContentProviderUri(context),
                "load_start_params",
                null,
                requestBundle
            )
        // Returns null when the handler yields no bundle, and also when the bundle has no
        // "response" entry.
        val responseBundle = largeBundleHandler.receiveLargeBundle(responseBundleMaybeBroken) ?: return null
        responseBundle.classLoader = CredentialsSourceAdapter::class.java.classLoader
        return responseBundle.getParcelableCompat("response", VpnStartArguments::class.java)
    }

    fun storeStartArguments(vpnStartArguments: VpnStartArguments?) {
        val requestBundle = Bundle()
        // A null argument is still sent under "start_params".
        requestBundle.putParcelable("start_params", vpnStartArguments)
        context.contentResolver
            .call(CredentialsContentProvider.getContentProviderUri(context), "store_start_params", null, requestBundle)
    }

    /**
     * Takes no arguments, so an empty bundle is sent.
     */
    fun cancelLoad() {
        context.contentResolver.call(
            CredentialsContentProvider.getContentProviderUri(context),
            "cancel_credentials",
            null,
            Bundle.EMPTY
        )
    }

    fun getReportingParams(extra: Bundle, e: Exception?): Exception {
        val requestBundle = Bundle(extra)
        requestBundle.putSerializable("exception", e)
        // The request holds a copy of extra plus the exception, and extra itself again under
        // "start_params". The tracking data the provider returns is merged into e.
        requestBundle.putParcelable("start_params", extra)
        val responseBundleMaybeBroken = context.contentResolver
            .call(
                CredentialsContentProvider.getContentProviderUri(context),
                "reporting_params",
                null,
                requestBundle
            )
        val responseBundle = largeBundleHandler.receiveLargeBundle(responseBundleMaybeBroken)
        return VpnException.addTrackingParamsToException(e, responseBundle)
    }
}
