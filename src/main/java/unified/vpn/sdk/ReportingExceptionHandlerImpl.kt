/*
 * Turns an exception into an EventError for reporting. A TrackableException is first unwrapped to
 * its cause. The exception type then picks a numeric code, the tracker name becomes the event
 * name, and the full stack trace becomes the details. A null exception gives a success event with
 * code 0 and empty details.
 */
package unified.vpn.sdk

import android.util.Log

class ReportingExceptionHandlerImpl : ReportingExceptionHandler {
    override fun handle(throwable: Exception?): EventError {
        // Plain let, not ?.let, so a null input flows through: the type check fails and null is
        // returned.
        val exception: Throwable? = throwable.let exception@{
            if (throwable is TrackableException && throwable.cause != null) {
                return@exception throwable.cause
            }
            return@exception throwable
        }
        return if (exception != null) {
            var errorCode = VpnException.trackerErrorCode()
            val details = wrapExceptionDetails(exception)
            val trackerName = VpnException.formatTrackerName(exception)
            // Code 4 covers network change or captive portal, 6 covers cancellation, and 1 covers
            // everything else. A VpnTransportException keeps the tracker code only when
            // isTransportError accepts its code.
            when (exception) {
                is VpnTransportException -> if (!VpnTransportException.isTransportError(exception.code)) {
                    errorCode = 1
                }
                is NetworkChangeVpnException, is CaptivePortalException -> errorCode = 4
                is ConnectionCancelledException -> errorCode = 6
                is VpnException -> errorCode = 1
                else -> errorCode = 1
            }
            // Short or blank tracker names are replaced by a generic one
            val name = if (trackerName.isBlank() || trackerName.length < 5) "UnknownError: check details" else trackerName
            EventError(name, errorCode, details)
        } else {
            EventError("ok", 0, "")
        }
    }

    /**
     * A network test is requested only for VpnException failures other than permission denied or
     * revoked. Null and other exceptions give false.
     */
    override fun needNetworkTestOnDisconnect(throwable: Exception?): Boolean =
        throwable is VpnException && throwable !is VpnPermissionDeniedException && throwable !is VpnPermissionRevokedException

    private fun wrapExceptionDetails(throwable: Throwable): String =
        Log.getStackTraceString(throwable)
}
