/*
 * Hands out URLs and takes a success or failure report for each one.
 */
package unified.vpn.sdk

interface UrlRotator {

    fun provide(): String

    fun success(url: String)

    fun failure(url: String, e: PartnerRequestException)
}
