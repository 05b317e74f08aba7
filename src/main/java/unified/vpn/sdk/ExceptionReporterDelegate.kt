/*
 * Callback contract for exception reports; EMPTY is a no-op implementation, exposed to Java as a
 * static field and used as a default.
 */
package unified.vpn.sdk

interface ExceptionReporterDelegate {

    fun reportException(tag: String, message: String, t: Throwable)

    companion object {
        @JvmField
        val EMPTY: ExceptionReporterDelegate = object : ExceptionReporterDelegate {
            override fun reportException(tag: String, message: String, t: Throwable) {
            }
        }
    }
}
