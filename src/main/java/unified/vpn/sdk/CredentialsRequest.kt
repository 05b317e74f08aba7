/*
 * Immutable request for VPN credentials, filled in through a fluent Builder and copied into
 * read-only properties by build(). The defaults are a HYDRA_TCP connection, an empty location, no
 * proxy, profile or DNS settings, and empty extras.
 */
package unified.vpn.sdk

/**
 * The private constructor means instances come only from Builder.build().
 */
class CredentialsRequest private constructor(builder: Builder) {
    val connectionType: ConnectionType = builder.connectionType
    val location: String = builder.location
    val locationProxy: String? = builder.locationProxy
    val locationProfile: String? = builder.locationProfile
    /**
     * The extras map reference is kept as given, not copied.
     */
    val extras: Map<String, String> = builder.extras
    val customDns: NodeCustomDns? = builder.customDns
    val userDns: NodeUserDns? = builder.userDns

    class Builder {
        /**
         * The internal fields let the outer class read them, while code in other modules cannot.
         */
        internal var connectionType = ConnectionType.HYDRA_TCP
        internal var location = ""
        internal var locationProxy: String? = null
        internal var locationProfile: String? = null
        internal var extras: Map<String, String> = emptyMap()
        internal var customDns: NodeCustomDns? = null
        internal var userDns: NodeUserDns? = null

        fun withConnectionType(connectionType: ConnectionType): Builder = apply { this.connectionType = connectionType }

        /**
         * Location and proxy are set together, so passing a null proxy clears any proxy set
         * earlier.
         */
        fun withLocation(location: String, locationProxy: String?): Builder = apply {
            this.location = location
            this.locationProxy = locationProxy
        }

        fun withLocationProfile(locationProfile: String?): Builder = apply { this.locationProfile = locationProfile }

        fun withExtras(extras: Map<String, String>): Builder = apply { this.extras = extras }

        fun withCustomDns(customDns: NodeCustomDns?): Builder = apply { this.customDns = customDns }

        fun withUserDns(userDns: NodeUserDns?): Builder = apply { this.userDns = userDns }

        fun build(): CredentialsRequest = CredentialsRequest(this)
    }
}
