/*
 * Callback that takes one value; accept may throw any checked exception.
 */
package unified.vpn.sdk

interface Consumer<T> {
    @Throws(Exception::class)
    fun accept(e: T)
}
