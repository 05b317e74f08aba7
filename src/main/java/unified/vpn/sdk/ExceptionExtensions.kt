/*
 * Converts a throwable from an API call into a VpnException. Request failures become
 * PartnerApiException with the HTTP code, result and error, network failures go through
 * VpnException.network, and anything else through VpnException.cast.
 */
package unified.vpn.sdk

interface ExceptionExtensions {
    companion object {
        @JvmStatic
        fun exceptionFromApi(e: Throwable): VpnException {
            return when (e) {
                is RequestException -> {
                    PartnerApiException(
                        e.httpCode,
                        e.result,
                        e.error
                    )
                }

                is NetworkException -> {
                    VpnException.network(e)
                }

                else -> VpnException.cast(e)
            }
        }
    }
}
