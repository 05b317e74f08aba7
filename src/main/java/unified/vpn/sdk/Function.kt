/*
 * Callback that maps a service value to a result; apply may throw any Exception.
 */
package unified.vpn.sdk

interface Function<T, R> {
    @Throws(Exception::class)
    fun apply(service: T): R
}
