/*
 * Base SDK exception with helpers that normalize throwables: cast wraps anything not already a
 * VpnException, unWrap removes plain wrappers again, and formatTrackerName names an error for
 * tracking.
 */
package unified.vpn.sdk

import android.os.Bundle

open class VpnException : Exception {

    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)

    constructor(cause: Throwable?) : super(cause)

    /**
     * Subclasses may override it; the default is the simple class name, for example
     * WrongStateException.
     */
    open fun toTrackerName(): String = javaClass.simpleName

    companion object {

        /**
         * Returns the same instance for a VpnException; null becomes a VpnException with no cause.
         */
        @JvmStatic
        fun cast(t: Throwable?): VpnException = t as? VpnException ?: VpnException(t)

        @JvmStatic
        fun castVpnException(t: Throwable): VpnException = cast(t)

        // strips plain VpnException wrappers down to the typed exception inside
        @JvmStatic
        fun unWrap(t: Throwable): Throwable {
            val cause = t.cause
            // Exact class check: VpnException(VpnException(IOException)) unwraps to the
            // IOException, while a subclass such as VpnTransportException stops the recursion.
            return if (t.javaClass == VpnException::class.java && cause != null) unWrap(cause) else t
        }

        @JvmStatic
        fun network(t: Throwable): VpnException = NetworkRelatedException(t)

        @JvmStatic
        fun fromReason(reason: String): VpnException = VpnException("Stopped with reason: $reason")

        /**
         * Returns e unchanged, or a new Unknown error VpnException when e is null.
         */
        @JvmStatic
        fun addTrackingParamsToException(e: Exception?, bundle: Bundle?): Exception =
            e ?: VpnException("Unknown error")

        @JvmStatic
        fun trackerErrorCode(): Int = 0

        @JvmStatic
        fun formatTrackerName(t: Throwable): String =
            if (t is VpnException) t.toTrackerName() else t.javaClass.simpleName

        @JvmStatic
        fun handleTrackingException(e: Exception?, trackingData: Bundle): Exception? = e
    }
}
