/*
 * Transport exception that tags a hydra error code with an optional cause.
 */
package unified.vpn.sdk

class HydraVpnTransportException(code: Int, cause: Throwable?) : VpnTransportException(code, cause)
