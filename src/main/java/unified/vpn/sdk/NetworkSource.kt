/*
 * Supplies a possibly null Android Network, with start and release calls around its use.
 */
package unified.vpn.sdk

import android.net.Network

interface NetworkSource {
    fun getNetwork(): Network?
    fun start()
    fun release()
}
