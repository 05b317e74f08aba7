/*
 * Stores a connect timestamp and version as one pair, plus a scheduled flag.
 */
package unified.vpn.sdk

interface ReconnectionPrefs {
    fun getConnectTs(): Long
    fun getConnectVersion(): Long
    fun isScheduled(): Boolean
    fun setScheduled(enabled: Boolean)
    fun updateConnect(connectTs: Long, connectVersion: Long)
}
