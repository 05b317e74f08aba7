/*
 * Partner request error carrying the HTTP code, result and error text, all formatted into its
 * message with the US locale.
 */
package unified.vpn.sdk

import java.util.Locale

open class RequestException(
    override val httpCode: Int,
    val result: String,
    val error: String
) : PartnerRequestException(
    String.format(
        Locale.US,
        "RequestException: %s %s %s - %s",
        "",
        httpCode,
        result,
        error
    )
)
