/*
 * Holds the details of a connection error in private fields that are set only through the nested
 * Builder. The Builder creates one event up front, and each setter writes straight into that event
 * and returns the Builder for chaining. build() returns that same instance, so building twice
 * yields one object. Setters called after build() still change an event already handed out.
 */
package unified.vpn.sdk

class ConnectionErrorEvent private constructor() {
    private var clientInfo: ClientInfo? = null
    /**
     * errorVersion and errorCode stay 0, and the String fields stay null, unless they are set.
     */
    private var errorVersion = 0
    private var clientIP: String? = null
    private var serverIP: String? = null
    private var errorData: String? = null
    private var networkIPType: String? = null
    private var networkType: String? = null
    private var networkName: String? = null
    private var hydraVersion: String? = null
    private var errorString: String? = null
    private var errorCode = 0
    private var exception: String? = null

    class Builder {
        /**
         * The event is created together with the Builder, not when build() runs.
         */
        private val event = ConnectionErrorEvent()

        fun setClientInfo(clientInfo: ClientInfo?) = apply { event.clientInfo = clientInfo }
        fun setErrorVersion(errorVersion: Int) = apply { event.errorVersion = errorVersion }
        fun setClientIP(clientIP: String?) = apply { event.clientIP = clientIP }
        fun setServerIP(serverIP: String?) = apply { event.serverIP = serverIP }
        fun setErrorData(errorData: String?) = apply { event.errorData = errorData }
        fun setNetworkIPType(networkIPType: String?) = apply { event.networkIPType = networkIPType }
        fun setNetworkType(networkType: String?) = apply { event.networkType = networkType }
        fun setNetworkName(networkName: String?) = apply { event.networkName = networkName }
        fun setHydraVersion(hydraVersion: String?) = apply { event.hydraVersion = hydraVersion }
        fun setErrorString(errorString: String?) = apply { event.errorString = errorString }
        fun setErrorCode(errorCode: Int) = apply { event.errorCode = errorCode }
        fun setException(exception: String?) = apply { event.exception = exception }
        fun build() = event
    }
}
