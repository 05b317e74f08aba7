/*
 * Connects, keeps alive and tears down a WireGuard session through a partner HTTP API. connect
 * tries the configured server hosts in round-robin order, optionally routing through personal
 * bridge nodes from the session bundle. Its first successful response becomes a
 * WireguardConnectConfig whose extras hold the entry URL, server session id and auth header.
 * disconnect and pingConnectionStatus read those extras back from returnBundle to reach the same
 * entry node. All three post through performApiCall, which turns the callback network layer into a
 * bolts Task that callers block on for up to 10 seconds, and check replies with validateResponse.
 */
package unified.vpn.sdk

import android.os.Bundle
import bolts.Task
import bolts.TaskCompletionSource
import com.anchorfree.toolkit.utils.ObjectHelper
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.util.HashMap
import java.util.LinkedList
import java.util.Objects
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONException
import org.json.JSONObject

class PartnerWireguardApi(
    private val gson: Gson,
    private val reportUrlPrefs: ReportUrlPrefs,
    private val networkLayer: SdkNetworkLayer
) : WireguardApi {

    /**
     * Turns the connect response TTL and the bundle's ping delay into the interval used for both
     * the ping interval and the initial ping delay.
     */
    private val delayCalculator = WireguardDelayCalculator()

    companion object {
        private val LOGGER: Logger = Logger.create("SWireGuard")

        // URL, SESSION_ID and HEADER are the extras keys that connect writes and that disconnect
        // and pingConnectionStatus read back from returnBundle; PASSWORD, USERNAME,
        // CLIENT_PUBLIC_KEY, SESSION_ID and NEXT_HOPS are request body fields.
        const val HEADER = "auth_header"
        const val USERNAME = "username"
        const val PASSWORD = "password"
        const val URL = "url"
        const val NEXT_HOPS = "next_hops"
        const val CLIENT_PUBLIC_KEY = "client_public_key"
        const val SESSION_ID = "session_id"

        const val AUTH_HEADER_KEY = "Authorization"
        const val AUTH_HEADER_VALUE_PREFIX = "Basic "
    }

    /**
     * Throws WireguardTransportException when no attempt succeeds: the last request error is
     * rethrown as is if it already is one (for example from validateResponse); otherwise a
     * WIREGUARD_CONNECT_ERROR with no cause is thrown. Config parse failures are wrapped as
     * WIREGUARD_CONNECT_ERROR.
     */
    override fun connect(config: String, bundle: Bundle, key: String): WireguardConnectConfig {
        // Shared by all attempts, so an Authorization value set for one bridge entry node stays in
        // place for later attempts.
        val headers = HashMap<String, String>()
        var lastApiError: Exception? = null
        try {
            val configData = gson.fromJson(config, WireguardConfigData::class.java)
            val jsonBody = JSONObject()
            jsonBody.put(CLIENT_PUBLIC_KEY, key)
            jsonBody.put(PASSWORD, configData.password)
            jsonBody.put(USERNAME, configData.username)
            val servers = configData.servers
            val hosts: MutableList<String> = LinkedList()
            for (host in servers) {
                hosts.add(host.name)
            }
            val personalBridgeNodes = parsePersonalBridgeNodes(bundle)
            // The rotator picks each attempt's host from this list, and every outcome is reported
            // back to it through rr.success or rr.failure.
            val rr = RoundRobinUrlRotator(reportUrlPrefs) { hosts }
            // The attempt count equals the number of configured servers. For example, 3 servers
            // give at most 3 requests, and the method returns on the first one that succeeds.
            var serverSize = configData.servers.size
            // one attempt per configured server, rotating through the hosts
            while (serverSize > 0) {
                var entryNodeUrl = HttpUrl.Builder()
                    .scheme("https")
                    .host(rr.provide())
                    .build().toString()
                var throwable: Throwable? = null
                var hopsConfiguredSuccessfully = true
                try {
                    // With bridge nodes, the request goes to the first bridge node instead. This
                    // host becomes the last entry of next_hops, which is rewritten on every
                    // attempt.
                    if (personalBridgeNodes != null) {
                        val personalBridgeConfig = PersonalBridgeConfig(personalBridgeNodes, entryNodeUrl)
                        jsonBody.put(NEXT_HOPS, personalBridgeConfig.nodesJson)
                        // Throws when the first bridge node did not parse. The catch below then
                        // records this host as failed without sending a request.
                        entryNodeUrl = requireNotNull(personalBridgeConfig.entryNodeUrl)
                        if (personalBridgeConfig.encodedCredentials != null) {
                            headers[AUTH_HEADER_KEY] = AUTH_HEADER_VALUE_PREFIX +
                                    personalBridgeConfig.encodedCredentials
                        }
                    }
                } catch (e: Throwable) {
                    throwable = e
                    hopsConfiguredSuccessfully = false
                }
                if (hopsConfiguredSuccessfully) {
                    try {
                        val connectResponseTask = getWireguardConnectDataTask(
                            entryNodeUrl, jsonBody, headers
                        )
                        // The wait's result is ignored. A request still running after 10 seconds
                        // has neither a fault nor a result, so it falls into the failure branch
                        // with a null error.
                        connectResponseTask.waitForCompletion(10L, TimeUnit.SECONDS)
                        if (!connectResponseTask.isFaulted && connectResponseTask.result != null) {
                            rr.success(entryNodeUrl)
                            val connectResponse = connectResponseTask.result
                            ObjectHelper.requireNonNull(null, connectResponse)
                            val connectResponseTtl = connectResponse.ttl
                            // Bundle.getInt yields 0 when the key is absent.
                            val pingDelaySec = bundle.getInt("transport:ping:delay")
                            val extra = Bundle()
                            extra.putString(SESSION_ID, connectResponse.session)
                            extra.putString(URL, entryNodeUrl)
                            extra.putString("extra:domain", entryNodeUrl)
                            // Stays null when the bridge node carried no credentials, so
                            // disconnect and ping then send no Authorization header.
                            extra.putString(HEADER, headers[AUTH_HEADER_KEY])
                            val delaySecs = delayCalculator.calculate(
                                connectResponseTtl, pingDelaySec
                            )
                            val dns = connectResponse.dns
                            return WireguardConnectConfig(
                                extras = extra,
                                sessionId = UUID.randomUUID().toString(),
                                serverPublicKey = connectResponse.serverPublicKey,
                                internalIp = connectResponse.internalIp,
                                connectAddress = connectResponse.connectIp,
                                connectPort = connectResponse.connectPort,
                                keepAliveSeconds = connectResponse.keepAlive,
                                pingIntervalSeconds = delaySecs,
                                pingInitialDelaySeconds = delaySecs,
                                dnsServers = if (dns != null) {
                                    listOf(dns)
                                } else {
                                    emptyList()
                                }
                            )
                        } else {
                            // Overwritten by every failed attempt, so only the last host's error
                            // decides the exception thrown after the loop.
                            lastApiError = connectResponseTask.error
                            rr.failure(
                                entryNodeUrl,
                                PartnerRequestException.unexpectedPartnerException(
                                    connectResponseTask.error
                                )
                            )
                        }
                    } catch (e: Throwable) {
                        throwable = e
                    }
                }
                // Set either by bridge setup or by an exception while waiting or building the
                // result. Each such case counts as one failure for this host.
                if (throwable != null) {
                    rr.failure(entryNodeUrl, PartnerRequestException.unexpectedPartnerException(throwable))
                    LOGGER.error(throwable)
                }
                serverSize--
            }
        } catch (e: Throwable) {
            LOGGER.error(e)
            throw WireguardTransportException(WireguardTransportException.WIREGUARD_CONNECT_ERROR, e)
        }
        if (lastApiError is WireguardTransportException) {
            LOGGER.error(lastApiError)
            throw lastApiError
        }
        throw WireguardTransportException(WireguardTransportException.WIREGUARD_CONNECT_ERROR, null)
    }

    private fun getWireguardConnectDataTask(
        host: String,
        json: JSONObject,
        headers: Map<String, String>
    ): Task<WireguardConnectResponse> {
        val url = host.toHttpUrl()
            .newBuilder()
            .addPathSegments("wireguard/connect")
            .build()
        val jsonBody: String = json.toString()
        return performApiCall(url, jsonBody, headers).onSuccess { t ->
            val response = BaseResponse.parseFromCallbackData(t.result, gson)
            validateResponse(response)
            gson.fromJson(
                Objects.requireNonNull(t.result?.body),
                WireguardConnectResponse::class.java
            )
        }
    }

    /**
     * Returns null when the session param is missing, parses to null, or lists no nodes, so an
     * empty list means no bridge.
     */
    private fun parsePersonalBridgeNodes(bundle: Bundle): List<String>? {
        val sessionConfig = bundle.getString("params:session")
            ?: return null
        val config = gson.fromJson(sessionConfig, SessionConfig::class.java)
            ?: return null
        return if (config.personalBridgeNodes.isEmpty()) {
            null
        } else config.personalBridgeNodes
    }

    private fun performApiCall(
        url: HttpUrl,
        body: String,
        headers: Map<String, String>
    ): Task<CallbackData> {
        // trySetResult and trySetError ignore any callback after the first, so the task completes
        // exactly once from these callbacks.
        val callbackTcs = TaskCompletionSource<CallbackData>()
        networkLayer.genericRequest(
            SdkNetworkLayer.RequestType.POST,
            url.toString(),
            SdkRequestBody.create(body),
            headers,
            object : ApiCallback<CallbackData> {
                override fun success(response: CallbackData) {
                    callbackTcs.trySetResult(response)
                }

                override fun failure(error: PartnerRequestException) {
                    callbackTcs.trySetError(error)
                }
            }
        )
        return callbackTcs.task
    }

    /**
     * Maps partner API error responses to transport exceptions:
     * 403 by its error message, 404 and 500 as a broken connection,
     * any other unsuccessful response as a broken connection too.
     */
    private fun validateResponse(response: BaseResponse) {
        when (response.httpCode) {
            // A 403 whose error is none of the five strings below falls through to the
            // isSuccessful check. A 403 with a null error throws NullPointerException here.
            HttpURLConnection.HTTP_FORBIDDEN -> when (Objects.requireNonNull(
                response.error
            )) {
                "Too many hops" -> throw WireguardTransportException(
                    WireguardTransportException.WIREGUARD_FORBIDDEN_TO_MANY_HOPS, Throwable(
                        response.error
                    )
                )
                "BAD_REQUEST" -> throw WireguardTransportException(
                    WireguardTransportException.WIREGUARD_BAD_REQUEST,
                    Throwable(
                        response.error
                    )
                )
                "Hop is not allowed" -> throw WireguardTransportException(
                    WireguardTransportException.WIREGUARD_FORBIDDEN_HOP_NOT_ALLOWED,
                    Throwable(
                        response.error
                    )
                )
                "It is not an exit node" -> throw WireguardTransportException(
                    WireguardTransportException.WIREGUARD_FORBIDDEN_EXIT_NODE_MISSING,
                    Throwable(
                        response.error
                    )
                )
                "NEXT_HOP_UNAVAILABLE" -> throw WireguardTransportException(
                    WireguardTransportException.WIREGUARD_NEXT_HOP_UNAVAILABLE,
                    Throwable(
                        response.error
                    )
                )
            }

            HttpURLConnection.HTTP_INTERNAL_ERROR, HttpURLConnection.HTTP_NOT_FOUND -> throw WireguardTransportException(
                WireguardTransportException.WIREGUARD_CONNECTION_BROKEN, Throwable(
                    response.error
                )
            )
        }
        // Catches every other unsuccessful code, and also a 403 with an unrecognised message.
        if (!response.isSuccessful) {
            throw WireguardTransportException(
                WireguardTransportException.WIREGUARD_CONNECTION_BROKEN,
                Throwable(response.error)
            )
        }
    }

    /**
     * Best effort: a faulted or cancelled call returns silently, and every Exception, including
     * validateResponse errors, is only logged.
     */
    override fun disconnect(
        config: String,
        bundle: Bundle,
        returnBundle: Bundle,
        publicKey: String,
        needReason: String
    ) {
        try {
            val configData = gson.fromJson(config, WireguardConfigData::class.java)
            val jsonBody = JSONObject()
            val entryNodeUrl = returnBundle.getString(URL)
            val sessionId = returnBundle.getString(SESSION_ID)
            val headersExtra = returnBundle.getString(HEADER)
            val headers = HashMap<String, String>()
            if (headersExtra != null) {
                headers[AUTH_HEADER_KEY] = headersExtra
            }
            jsonBody.put(PASSWORD, configData.password)
            jsonBody.put(USERNAME, configData.username)
            jsonBody.put(SESSION_ID, sessionId)
            // The URL comes from the extras connect stored. If it is missing, the
            // NullPointerException is caught and logged below.
            val url = entryNodeUrl!!.toHttpUrl()
                .newBuilder()
                .addPathSegments("wireguard/disconnect")
                .build()
            val jsonBodyString: String = jsonBody.toString()
            val callTask: Task<CallbackData> = performApiCall(url, jsonBodyString, headers)
            callTask.waitForCompletion(10L, TimeUnit.SECONDS)
            if (callTask.isFaulted || callTask.isCancelled) {
                return
            }
            val response = BaseResponse.parseFromCallbackData(callTask.result, gson)
            validateResponse(response)
        } catch (e: Exception) {
            LOGGER.error(e)
        }
    }

    /**
     * Same request shape as disconnect but posted to "wireguard/update". Only JSONException,
     * InterruptedException and NullPointerException are caught, so errors raised by
     * validateResponse reach the caller.
     */
    override fun pingConnectionStatus(
        config: String,
        bundle: Bundle,
        returnBundle: Bundle,
        publicKey: String,
        currentServerAddress: String
    ) {
        try {
            val configData = gson.fromJson(config, WireguardConfigData::class.java)
            val jsonBody = JSONObject()
            val entryNodeUrl = returnBundle.getString(URL)
            val sessionId = returnBundle.getString(SESSION_ID)
            val headersExtra = returnBundle.getString(HEADER)
            val headers = HashMap<String, String>()
            if (headersExtra != null) {
                headers[AUTH_HEADER_KEY] = headersExtra
            }
            jsonBody.put(PASSWORD, configData.password)
            jsonBody.put(USERNAME, configData.username)
            jsonBody.put(SESSION_ID, sessionId)
            val url = entryNodeUrl!!.toHttpUrl()
                .newBuilder()
                .addPathSegments("wireguard/update")
                .build()
            val jsonBodyString: String = jsonBody.toString()
            val callTask: Task<CallbackData> = performApiCall(url, jsonBodyString, headers)
            callTask.waitForCompletion(10L, TimeUnit.SECONDS)
            if (callTask.isFaulted || callTask.isCancelled) {
                return
            }
            val response = BaseResponse.parseFromCallbackData(callTask.result, gson)
            validateResponse(response)
        } catch (e: JSONException) {
            LOGGER.error(e)
        } catch (e: InterruptedException) {
            LOGGER.error(e)
        } catch (e: NullPointerException) {
            LOGGER.error(e)
        }
    }
}
