/*
 * Turns a possibly null exception into an EventError and says whether disconnecting needs a
 * network test.
 */
package unified.vpn.sdk

interface ReportingExceptionHandler {
    fun handle(throwable: Exception?): EventError
    fun needNetworkTestOnDisconnect(throwable: Exception?): Boolean
}
