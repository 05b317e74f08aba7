/*
 * Sends one GET request to a randomly picked URL and turns the outcome into a ConnectionTestResult
 * through a TaskCompletionSource. Success and failure both complete the task with a result rather
 * than an error. A null message means HTTP 200; otherwise the message holds the code or the kind
 * of failure. Cancelling the token marks the task cancelled, and because every completion uses
 * trySet*, whichever outcome arrives first wins.
 */
package unified.vpn.sdk

import bolts.CancellationToken
import bolts.Task
import bolts.TaskCompletionSource
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.SecureRandom

class SdkConnectionProbe(private val networkLayer: SdkNetworkLayer) {
    /**
     * Filled in init, so it is non-empty by the time source() runs.
     */
    private val sources: MutableList<String> = ArrayList()
    fun performTest(token: CancellationToken): Task<ConnectionTestResult> {
        val completion = TaskCompletionSource<ConnectionTestResult>()
        token.register { cancel(completion) }
        networkLayer.genericRequest(
                SdkNetworkLayer.RequestType.GET,
                source(),
                null,
                emptyMap(),
                object : ApiCallback<CallbackData> {
                    override fun success(response: CallbackData) {
                        LOGGER.debug("Request success")
                        var message: String? = null
                        if (response.httpCode != HttpURLConnection.HTTP_OK) {
                            // For example, a 404 response gives "code:404".
                            message = "code:" + response.httpCode
                        }
                        completion.trySetResult(ConnectionTestResult(message))
                    }

                    override fun failure(error: PartnerRequestException) {
                        LOGGER.error(error)
                        // Defaults to the exception's class name; the two checks below replace it
                        // when the cause is an unknown host or a socket timeout.
                        var message: String? = error.javaClass.simpleName
                        val cause = error.cause
                        if (cause is UnknownHostException) {
                            message = "UnknownHostException"
                        }
                        if (cause is SocketTimeoutException) {
                            message = "SocketTimeoutException"
                        }
                        completion.trySetResult(ConnectionTestResult(message))
                    }
                })
        return completion.task
    }

    private fun source(): String {
        // Picks an index uniformly in [0, size); with the single entry added in init, it always
        // returns that entry.
        return sources[SecureRandom().nextInt(
                sources.size
        )]
    }

    companion object {
        val LOGGER = Logger.create("ConnectionTest")
        private fun cancel(source: TaskCompletionSource<ConnectionTestResult>) {
            source.trySetCancelled()
        }
    }

    init {
        sources.add("https://file-examples-com.github.io/uploads/2017/02/file_example_JSON_1kb.json")
    }
}
