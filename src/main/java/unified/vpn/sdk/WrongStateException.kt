/*
 * Exception for an operation attempted in an unsuitable state.
 */
package unified.vpn.sdk

class WrongStateException(message: String) : VpnException(message)
