/*
 * Retries login failures unless they unwrap to a PartnerApiException, in which case
 * CarrierBackend.checkPartnerException with "PARSE_EXCEPTION" decides.
 */
package unified.vpn.sdk

internal class LoginRetryPolicy : RetryService.IRetry {

    override fun shouldRetry(attempt: Int, e: Throwable): Boolean {
        val wrapped = ExceptionExtensions.exceptionFromApi(e)
        val unWrapped = VpnException.unWrap(wrapped)
        return if (unWrapped is PartnerApiException) {
            CarrierBackend.checkPartnerException(unWrapped, "PARSE_EXCEPTION")
        } else true
    }
}
