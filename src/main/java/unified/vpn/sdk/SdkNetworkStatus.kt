/*
 * Only a holder for the SECURITY enum: unknown, open or secure.
 */
package unified.vpn.sdk

class SdkNetworkStatus {
    enum class SECURITY {
        UNKNOWN, OPEN, SECURE
    }
}
