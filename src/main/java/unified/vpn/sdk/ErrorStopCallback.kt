/*
 * Runs after an error-triggered step completes. It first invokes the optional handler. Then, if
 * asked to pause, it stops the service with reason "a_error", unless a reconnection is already
 * scheduled. A failure of that step is only logged.
 */
package unified.vpn.sdk

class ErrorStopCallback(private val vpnExceptionHandler: Runnable?,
                        private val moveToPause: Boolean,
                        private val control: ServiceControl,
                        private val e: VpnException?) : CompletableCallback {

    override fun complete() {
        vpnExceptionHandler?.run()
        if (moveToPause) {
            if (!control.reconnectService.isReconnectionScheduled) {
                control.stop("a_error", CompletableCallback.EMPTY, e, false)
            }
        }
    }

    override fun error(e: VpnException) {
        control.logger.error(e)
    }
}
