/*
 * Returns an ordered server list for the given credentials.
 */
package unified.vpn.sdk

interface ServerIpsRotator {

    fun rotate(credentials: PartnerApiCredentials): List<CredentialsServer>
}
