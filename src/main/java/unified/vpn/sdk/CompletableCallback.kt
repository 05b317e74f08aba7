/*
 * Signals the end of an asynchronous operation as success or a VpnException; EMPTY ignores both
 * outcomes.
 */
package unified.vpn.sdk

import kotlin.jvm.JvmField

interface CompletableCallback {

    fun complete()

    fun error(e: VpnException)

    companion object {

        @JvmField
        val EMPTY: CompletableCallback =
            object : CompletableCallback {
                override fun complete() {}

                override fun error(e: VpnException) {}
            }
    }
}
