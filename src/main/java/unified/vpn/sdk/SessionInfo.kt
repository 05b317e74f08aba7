/*
 * Holds a read-only snapshot of a VPN session that is filled in through a mutable Builder. Each
 * chained with* setter returns that same builder. SessionInfo copies every builder field once when
 * it is constructed, so later builder changes do not reach an instance that is already built.
 * Every field has a default except connectedServerInfo, which must be set before build().
 */
package unified.vpn.sdk

import com.anchorfree.toolkit.utils.ObjectHelper

class SessionInfo(builder: Builder) {
    val vpnState: VpnState = builder.vpnState
    val sessionConfig: SessionConfig = builder.sessionConfig
    val config: String = builder.config
    val transportConfig: String = builder.transportConfig
    val credentials: PartnerApiCredentials? = builder.credentials
    /**
     * Declared nullable, although the builder's carrier is a non-null String that defaults to
     * empty.
     */
    val carrier: String? = builder.carrier
    val transport: String = builder.transport
    val connectionStatus: ConnectionStatus = builder.connectionStatus
    val clientInfo: ClientInfo = builder.clientInfo
    val reason: String = builder.reason
    /**
     * The !! throws NullPointerException if withConnectedServerInfo was never called, so build()
     * fails without it.
     */
    val connectedServerInfo: ConnectedServerInfo = ObjectHelper.requireNonNull(
        null,
        builder.connectedServerInfo!!
    )

    /**
     * Covers every field except connectedServerInfo; string fields are single-quoted, but
     * credentials and reason are not.
     */
    override fun toString(): String {
        return "SessionInfo{vpnState=" + vpnState + ", sessionConfig=" + sessionConfig.toString() +
                ", config='" + config + '\'' +
                ", transportConfig='" + transportConfig + '\'' +
                ", credentials=" + credentials +
                ", carrier='" + carrier + '\'' +
                ", transport='" + transport + '\'' +
                ", connectionStatus=" + connectionStatus +
                ", clientInfo=" + clientInfo +
                ", reason=" + reason +
                '}'
    }

    class Builder {
        /**
         * Defaults are IDLE state, empty session config and status, empty strings, no credentials
         * and reason "a_other".
         */
        var vpnState: VpnState = VpnState.IDLE
        var sessionConfig: SessionConfig = SessionConfig.empty()
        var config: String = ""
        var transportConfig: String = ""
        var credentials: PartnerApiCredentials? = null

        var carrier: String = ""

        var transport: String = ""
        /**
         * Being internal, it can be assigned directly only inside the module; withStatus is the
         * public way to set it.
         */
        internal var connectionStatus: ConnectionStatus = ConnectionStatus.empty()
        /**
         * Each builder builds its own default client info with a single-space carrier id.
         */
        var clientInfo: ClientInfo = ClientInfo.newBuilder()
            .carrierId(" ")
            .build()

        /**
         * The annotation marks reason as a TrackingConstants.GprReason value; withReason's
         * parameter has no such annotation.
         */
        @TrackingConstants.GprReason
        var reason: String = "a_other"
        var connectedServerInfo: ConnectedServerInfo? = null
        fun withSessionConfig(sessionConfig: SessionConfig): Builder {
            this.sessionConfig = sessionConfig
            return this
        }

        fun withConfig(config: String): Builder {
            this.config = config
            return this
        }

        fun withTransportConfig(config: String): Builder {
            this.transportConfig = config
            return this
        }

        fun withCredentials(credentials: PartnerApiCredentials?): Builder {
            this.credentials = credentials
            return this
        }

        fun withCarrier(carrier: String): Builder {
            this.carrier = carrier
            return this
        }

        fun withTransport(transport: String): Builder {
            this.transport = transport
            return this
        }

        fun withStatus(connectionStatus: ConnectionStatus): Builder {
            this.connectionStatus = connectionStatus
            return this
        }

        fun withClientInfo(clientInfo: ClientInfo): Builder {
            this.clientInfo = clientInfo
            return this
        }

        fun withReason(reason: String): Builder {
            this.reason = reason
            return this
        }

        fun withState(state: VpnState): Builder {
            this.vpnState = state
            return this
        }

        fun withConnectedServerInfo(info: ConnectedServerInfo): Builder {
            this.connectedServerInfo = info
            return this
        }

        /**
         * Can be called repeatedly, and each call creates a new SessionInfo from the builder's
         * current values.
         */
        fun build(): SessionInfo {
            return SessionInfo(this)
        }
    }
}
