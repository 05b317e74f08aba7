/*
 * Open VpnException for credential loading failures, built from either a message or a cause.
 */
package unified.vpn.sdk

open class CredentialsLoadException : VpnException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
