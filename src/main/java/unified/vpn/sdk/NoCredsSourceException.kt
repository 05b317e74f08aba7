/*
 * A credentials-load failure with factory methods for a null or an empty response from a
 * credentials source. @JvmStatic lets Java call these factories statically.
 */
package unified.vpn.sdk

class NoCredsSourceException(message: String) : CredentialsLoadException(message) {
    companion object {
        @JvmStatic
        fun returnNull(): NoCredsSourceException = NoCredsSourceException("Credentials source returned null")

        @JvmStatic
        fun returnEmpty(): NoCredsSourceException = NoCredsSourceException("Credentials source returned empty response")
    }
}
