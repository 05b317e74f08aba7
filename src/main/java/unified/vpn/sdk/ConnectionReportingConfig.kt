/*
 * Holds a cancel threshold; defaultConfig sets it to 0.
 */
package unified.vpn.sdk

data class ConnectionReportingConfig(val cancelThreshold: Long) {
    companion object {
        @JvmStatic
        fun defaultConfig(): ConnectionReportingConfig = ConnectionReportingConfig(0L)
    }
}
