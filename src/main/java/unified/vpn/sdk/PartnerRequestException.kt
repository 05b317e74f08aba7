/*
 * Exception for partner requests, with an overridable HTTP code that defaults to 0.
 */
package unified.vpn.sdk

open class PartnerRequestException : Exception {

    open val httpCode: Int = 0

    constructor(message: String) : super(message)

    constructor(cause: Throwable?) : super(cause)

    companion object {
        @JvmStatic
        fun unexpectedPartnerException(t: Throwable?): PartnerRequestException =
            t as? PartnerRequestException ?: PartnerRequestException(t)
    }
}
