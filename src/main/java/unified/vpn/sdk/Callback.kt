/*
 * Async result: one value on success, or a VpnException on failure.
 */
package unified.vpn.sdk

interface Callback<T> {

    fun success(response: T)

    fun failure(e: VpnException)
}
