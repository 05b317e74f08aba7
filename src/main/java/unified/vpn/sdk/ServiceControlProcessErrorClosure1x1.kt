package unified.vpn.sdk

class ServiceControlProcessErrorClosure1x1(private val vpnExceptionHandler: Runnable?,
                                          private val moveToPause: Boolean,
                                          private val control: ServiceControl,
                                          private val e: VpnException?) : CompletableCallback {

    override fun complete() {
        if (vpnExceptionHandler != null) run {
            vpnExceptionHandler?.run()
        }
        if (moveToPause) run {
            if (!control.reconnectService.isReconnectionScheduled) {
                control.stop("a_error", CompletableCallback.EMPTY, e, false)
            }
        }
    }

    override fun error(e: VpnException) {
        control.logger.error(e)
    }
}
