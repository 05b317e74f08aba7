/*
 * Result callback for partner requests: one success value, or a PartnerRequestException.
 */
package unified.vpn.sdk

interface ApiCallback<T> {

    fun success(response: T)

    fun failure(error: PartnerRequestException)
}
