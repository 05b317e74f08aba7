/*
 * Reports throwables under a fixed tag through one delegate shared by all instances; the
 * do-nothing EMPTY delegate is used until setDelegate replaces it.
 */
package unified.vpn.sdk

class ExceptionReporter(
    private val tag: String
) {

    companion object {

        private var delegate: ExceptionReporterDelegate = ExceptionReporterDelegate.EMPTY

        fun setDelegate(delegate: ExceptionReporterDelegate) {
            Companion.delegate = delegate
        }
    }

    fun reportException(e: Throwable) {
        delegate.reportException(tag, e.message ?: "", e)
    }
}
