/*
 * Collects analytics for one API call attempt and flattens it into a Bundle. The constructor
 * copies the caller's extras, records the start time and sets the endpoint to the action; setters
 * record domains, status, error and ids as the call goes on. toBundle computes the elapsed time
 * and then merges the per-event bundle and the extras over the computed keys.
 */
package unified.vpn.sdk

import android.net.Uri
import android.os.Bundle

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.UUID

class ExternalTrackingData {
    private val extras: Bundle
    private val failedDomains: MutableSet<String>
    private var successDomain = ""
    private val startTime: Long
    private var endPoint: String
    private var statusCode: Long = 0
    private var errorMessage: String? = null
    private var serverDomain: String
    private var partnerCarrier: String
    private var error: Throwable?
    private var apiId: String? = null
    val action: String
    val attempt: String
    /**
     * Always holds a mutable map, either the initial HashMap or the setter's copy, which the
     * constructor's cast relies on; the copy also keeps later changes to the caller's map out.
     */
    var events: Map<String, Bundle> = HashMap()
        set(value) {
            field = value.toMutableMap()
        }

    /**
     * Generates a random UUID as the attempt id and uses the event key api.
     */
    constructor(action: String, bundle: Bundle) : this(
        action,
        UUID.randomUUID().toString(),
        bundle
    )

    constructor(action: String, attempt: String, bundle: Bundle) : this("api", action, attempt, bundle)

    constructor(
        event: String?,
        action: String,
        attempt: String,
        bundle: Bundle
    ) {
        // Entries are copied, so later edits to the caller's bundle do not change these extras.
        extras = Bundle()
        extras.putAll(bundle)
        failedDomains = HashSet()
        this.action = action
        this.attempt = attempt
        startTime = System.currentTimeMillis()
        endPoint = action
        serverDomain = ""
        partnerCarrier = ""
        @Suppress("UNCHECKED_CAST")
        (events as MutableMap<String, Bundle>)[event ?: "api"] = Bundle()
        error = null
    }

    fun addExtra(key: String, value: String) {
        extras.putString(key, value)
    }

    fun addExtras(bundle: Bundle) {
        extras.putAll(bundle)
    }

    fun addFailedDomain(domain: String) {
        failedDomains.add(domain)
        if (serverDomain.isEmpty()) {
            val uri = Uri.parse(domain)
            serverDomain = uri.host
                ?: domain
        }
    }

    fun setApiId(apiId: String?) {
        this.apiId = apiId
    }

    fun setEndPoint(endPoint: String) {
        this.endPoint = endPoint
    }

    fun setError(error: Throwable) {
        // The first error wins: once set, the message is never null or empty, so later errors are
        // ignored.
        if (errorMessage.isNullOrEmpty()) {
            errorMessage = toAnalyticsMessage(error)
            this.error = error
        }
    }

    fun setPartnerCarrier(partnerCarrier: String) {
        this.partnerCarrier = partnerCarrier
    }

    fun setServerDomain(serverDomain: String) {
        val uri = Uri.parse(serverDomain)
        this.serverDomain = uri.host
            ?: serverDomain
    }

    fun setStatusCode(statusCode: Int) {
        // A zero never replaces a recorded code: 500 then 0 keeps 500, but 500 then 200 gives 200.
        if (this.statusCode == 0L || statusCode != 0) {
            this.statusCode = statusCode.toLong()
        }
    }

    fun setSuccessDomain(successDomain: String) {
        this.successDomain = successDomain
        if (serverDomain.isEmpty()) {
            val uri = Uri.parse(successDomain)
            serverDomain = uri.host
                ?: successDomain
        }
    }

    fun toBundle(event: String): Bundle {
        val duration = System.currentTimeMillis() - startTime
        val bundle = Bundle()
        bundle.putString("action", action)
        // If the extras hold their own attempt_id, it is used instead of the generated one.
        if (!extras.containsKey("attempt_id")
        ) {
            bundle.putString("attempt_id", attempt)
        }
        bundle.putStringArrayList("failed_domains", ArrayList(failedDomains))
        bundle.putString("success_domain", successDomain)
        bundle.putString("server_domain", serverDomain)
        bundle.putString(
            "duration",
            duration.toString()
        )
        bundle.putString("endpoint", endPoint)
        bundle.putString("status_code", statusCode.toString())
        bundle.putString("start_ts", startTime.toString())
        bundle.putString("api_id", apiId)
        bundle.putString(
            "partner_carrier",
            partnerCarrier
        )
        bundle.putString(
            "error_message",
            errorMessage
        )
        // 0 means no error, 1 a PartnerApiException and 2 any other throwable.
        bundle.putString(
            "error_code", if (error == null) {
                "0"
            } else if (error is PartnerApiException) {
                "1"
            } else {
                "2"
            }
        )

        // Values recorded for the given event
        val apiEvent = events[event]
        if (apiEvent != null) {
            bundle.putAll(apiEvent)
        }
        // The extras are merged last, so any extra overrides a computed key of the same name.
        bundle.putAll(extras)
        return bundle
    }

    private fun toAnalyticsMessage(throwable: Throwable): String? {
        // The cause is preferred, and the formatter never returns null, so a wrapped IOException
        // with the message timeout yields java.io.IOException: timeout.
        val cause = throwable.cause
        if (cause != null) {
            val failureMessage = toAnalyticsMessageInternal(cause)
            if (failureMessage != null) {
                return failureMessage
            }
        }
        return toAnalyticsMessageInternal(throwable)
    }

    private fun toAnalyticsMessageInternal(throwable: Throwable): String? {
        return "${throwable.javaClass.name}: ${throwable.message}"
    }
}
