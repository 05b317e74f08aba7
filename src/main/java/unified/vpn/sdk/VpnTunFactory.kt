/*
 * Turns credentials into tunnel parameters and establishes the tunnel, which may yield no
 * descriptor.
 */
package unified.vpn.sdk

import android.os.ParcelFileDescriptor

interface VpnTunFactory {
    fun createVpnTunParams(credentials: VpnServiceCredentials): VpnTunParams
    fun establish(params: VpnTunParams): ParcelFileDescriptor?
}
