/*
 * Carries the config and credentials a VPN connection needs. Instances are built with a Builder
 * and passed across processes as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in exactly the same order, because a Parcel is read back sequentially. A new
 * field therefore has to be inserted at the same position in both. Builder defaults each String to
 * empty, each Bundle to a new empty Bundle, the map to empty and the timeout to 0. Reading a
 * parcel falls back to those same defaults whenever a value comes back null.
 */
package unified.vpn.sdk

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * The private constructor means instances come only from Builder.build().
 */
class CredentialsResponse private constructor(builder: Builder) : Parcelable {
    val vpnParams: VpnParams? = builder.vpnParams
    val config: String = builder.config
    val connectionTimeout: Int = builder.connectionTimeout
    /**
     * Bundles are held by reference from the builder, so later edits to a Bundle that was passed
     * in show up here.
     */
    val customParams: Bundle = builder.customParams
    val trackingData: Bundle = builder.trackingData
    val clientData: Bundle = builder.clientData
    val domainMap: Map<String, String> = builder.domainMap
    val pkiCert: String = builder.pkiCert
    val userName: String = builder.userName
    val password: String = builder.password
    val firstServerIp: String = builder.firstServerIp

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // vpnParams may be null; writeParcelable records the null and readParcelable restores it.
        dest.writeParcelable(vpnParams, flags)
        dest.writeString(config)
        dest.writeInt(connectionTimeout)
        dest.writeBundle(customParams)
        dest.writeBundle(trackingData)
        dest.writeBundle(clientData)
        // writeMap writes generic values, and the reader puts them back into a String-to-String
        // map.
        dest.writeMap(domainMap)
        dest.writeString(pkiCert)
        dest.writeString(userName)
        dest.writeString(password)
        dest.writeString(firstServerIp)
    }

    /**
     * The constructor is internal, so callers outside the module obtain a Builder from
     * newBuilder().
     */
    class Builder internal constructor() {
        internal var vpnParams: VpnParams? = null
        internal var config = ""
        internal var connectionTimeout = 0
        internal var customParams = Bundle()
        internal var trackingData = Bundle()
        internal var clientData = Bundle()
        internal var domainMap: Map<String, String> = emptyMap()
        internal var pkiCert = ""
        internal var userName = ""
        internal var password = ""
        internal var firstServerIp = ""

        fun setVpnParams(vpnParams: VpnParams?): Builder = apply { this.vpnParams = vpnParams }
        fun setConfig(config: String): Builder = apply { this.config = config }
        fun setConnectionTimeout(connectionTimeout: Int): Builder = apply { this.connectionTimeout = connectionTimeout }
        fun setCustomParams(customParams: Bundle): Builder = apply { this.customParams = customParams }
        fun setTrackingData(trackingData: Bundle): Builder = apply { this.trackingData = trackingData }
        fun setClientData(clientData: Bundle): Builder = apply { this.clientData = clientData }
        fun setDomainMap(domainMap: Map<String, String>): Builder = apply { this.domainMap = domainMap }
        fun setPkiCert(pkiCert: String): Builder = apply { this.pkiCert = pkiCert }
        fun setUserName(userName: String): Builder = apply { this.userName = userName }
        fun setPassword(password: String): Builder = apply { this.password = password }
        fun setFirstServerIp(firstServerIp: String): Builder = apply { this.firstServerIp = firstServerIp }

        fun build(): CredentialsResponse = CredentialsResponse(this)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()

        @JvmField
        val CREATOR = object : Parcelable.Creator<CredentialsResponse> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): CredentialsResponse {
                // This class's loader lets readParcelable and readBundle instantiate VpnParams and
                // the classes inside the Bundles.
                val loader = CredentialsResponse::class.java.classLoader
                val builder = Builder()
                builder.vpnParams = source.readParcelable(loader)
                // A null string read back becomes the builder default, an empty string.
                builder.config = source.readString() ?: ""
                builder.connectionTimeout = source.readInt()
                // A null Bundle read back becomes a new empty Bundle.
                builder.customParams = source.readBundle(loader) ?: Bundle()
                builder.trackingData = source.readBundle(loader) ?: Bundle()
                builder.clientData = source.readBundle(loader) ?: Bundle()
                val domainMap = HashMap<String, String>()
                // The unchecked cast lets readMap fill the String map; entry types are not checked
                // when they are read.
                source.readMap(domainMap as MutableMap<Any?, Any?>, loader)
                builder.domainMap = domainMap
                builder.pkiCert = source.readString() ?: ""
                builder.userName = source.readString() ?: ""
                builder.password = source.readString() ?: ""
                builder.firstServerIp = source.readString() ?: ""
                return builder.build()
            }

            override fun newArray(size: Int): Array<CredentialsResponse?> = arrayOfNulls(size)
        }
    }
}
