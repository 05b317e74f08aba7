/*
 * Collects the outcome of a connection test through a Builder and turns it into a Bundle for
 * tracking. The Builder writes into one event created up front, and build() returns that same
 * instance, so later setter calls still change it. toBundle maps the fields to fixed keys, several
 * of which differ from the field names.
 */
package unified.vpn.sdk

import android.os.Bundle

class ConnectionTestEvent private constructor() {
    private var transport: String? = null
    private var sessionId: String? = null
    private var clientIp: String? = null
    private var clientCountry: String? = null
    private var destCountry: String? = null
    private var serverIp: String? = null
    private var lat: Long = 0
    private var optimal = false
    private var testName: String? = null
    private var clientInfo: ClientInfo? = null
    private var countryCode: String? = null
    private var credentials: String? = null

    /**
     * Unlike EventBase.putString, bundle.putString stores null values too, so every String key is
     * always present; latency and optimal default to 0 and false.
     */
    fun toBundle(): Bundle {
        val bundle = Bundle()
        // transport is reported under the key protocol.
        bundle.putString("protocol", transport)
        bundle.putString("session_id", sessionId)
        bundle.putString("client_ip", clientIp)
        bundle.putString("client_country", clientCountry)
        // destCountry is reported under server_country.
        bundle.putString("server_country", destCountry)
        bundle.putString("server_ip", serverIp)
        // lat is reported under latency.
        bundle.putLong("latency", lat)
        bundle.putBoolean("optimal", optimal)
        bundle.putString("test_name", testName)
        // carrier is taken from clientInfo.carrierId and is null when no clientInfo was set.
        bundle.putString("carrier", clientInfo?.carrierId)
        bundle.putString("country_code", countryCode)
        return bundle
    }

    class Builder {
        private val event = ConnectionTestEvent()

        fun setTransport(transport: String?) = apply { event.transport = transport }
        fun setSessionId(sessionId: String?) = apply { event.sessionId = sessionId }
        fun setClientIp(clientIp: String?) = apply { event.clientIp = clientIp }
        fun setClientCountry(clientCountry: String?) = apply { event.clientCountry = clientCountry }
        fun setDestCountry(destCountry: String?) = apply { event.destCountry = destCountry }
        fun setServerIp(serverIp: String?) = apply { event.serverIp = serverIp }
        fun setLat(lat: Long) = apply { event.lat = lat }
        fun setOptimal(optimal: Boolean) = apply { event.optimal = optimal }
        fun setTestName(testName: String?) = apply { event.testName = testName }
        fun setClientInfo(clientInfo: ClientInfo?) = apply { event.clientInfo = clientInfo }
        fun setCountryCode(countryCode: String?) = apply { event.countryCode = countryCode }
        fun setCredentials(credentials: String?) = apply { event.credentials = credentials }
        fun build() = event
    }
}
