package unified.vpn.sdk

class ProbeResultsUploader(
    private val ipInfoFetcher: IpInfoFetcher
) {
    fun testResultsUpload(
        vpnState: VpnState,
        attemptId: ConnectionAttemptId,
        connectionInfo: SdkConnectionInfo,
        results: List<ProbeTestResult>
    ) {
        LOGGER.debug("ProbeTestResultsUpload in state %s", vpnState)
        ipInfoFetcher.get().c { resultsTask ->
            val event = ConnectionProbeEvent(
                results,
                attemptId,
                connectionInfo,
                resultsTask.j(),
                vpnState
            )
            Tracker.INSTANCE.track(event)
            return@c null
        }
    }

    companion object {
        private val LOGGER = ConnectionProbeService.LOGGER
    }
}
