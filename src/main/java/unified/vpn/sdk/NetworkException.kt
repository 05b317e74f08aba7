/*
 * PartnerRequestException subtype that carries only a wrapped cause throwable.
 */
package unified.vpn.sdk

class NetworkException(cause: Throwable) : PartnerRequestException(cause)
