/*
 * Lambda-friendly source of a millisecond time; DEFAULT reads the wall clock.
 */
package unified.vpn.sdk

fun interface TimeProvider {
    fun provide(): Long

    companion object {
        @JvmField
        val DEFAULT: TimeProvider = TimeProvider { System.currentTimeMillis() }
    }
}
