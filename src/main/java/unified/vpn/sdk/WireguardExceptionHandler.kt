/*
 * Reconnect policy for WireGuard failures. It accepts only a WireguardTransportException with one
 * of three codes: connect error, broken connection or missing forbidden exit node. Even then it
 * still defers to the base ReconnectExceptionHandler check, which receives the attempt number. An
 * accepted error schedules a new VPN start two seconds later through reconnectManager. The handler
 * is Parcelable and is rebuilt from a Parcel by CREATOR.
 */
package unified.vpn.sdk

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit

class WireguardExceptionHandler : ReconnectExceptionHandler {

    /**
     * Used by CREATOR when restoring from a Parcel; the other constructor passes the maximum
     * attempt count to the base class.
     */
    constructor(inParcel: Parcel) : super(inParcel)
    constructor(maxAttemptsPreset: Int) : super(maxAttemptsPreset)

    override fun canHandleException(
        vpnStartArguments: VpnStartArguments,
        serviceCredentials: VpnServiceCredentials?,
        vpnException: VpnException,
        vpnState: VpnState,
        attempt: Int
    ): Boolean {
        // The type check comes first so the code can be read after the smart cast, and the base
        // check runs only for these three codes.
        return vpnException is WireguardTransportException &&
                (vpnException.code == WireguardTransportException.WIREGUARD_CONNECT_ERROR ||
                        vpnException.code == WireguardTransportException.WIREGUARD_CONNECTION_BROKEN ||
                        vpnException.code == WireguardTransportException.WIREGUARD_FORBIDDEN_EXIT_NODE_MISSING) &&
                super.canHandleException(
                    vpnStartArguments,
                    serviceCredentials,
                    vpnException,
                    vpnState,
                    attempt
                )
    }

    override fun handleException(
        vpnStartArguments: VpnStartArguments,
        serviceCredentials: VpnServiceCredentials?,
        e: VpnException,
        attempt: Int
    ) {
        // The same 2-second delay (2000 ms) and the a_error tag are used for every attempt.
        reconnectManager.scheduleVpnStart(
            vpnStartArguments, TimeUnit.SECONDS.toMillis(2), "a_error"
        )
    }

    companion object CREATOR : Parcelable.Creator<WireguardExceptionHandler> {
        override fun createFromParcel(inParcel: Parcel): WireguardExceptionHandler {
            return WireguardExceptionHandler(inParcel)
        }

        /**
         * Slots start null, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<WireguardExceptionHandler?> {
            return arrayOfNulls(size)
        }
    }
}
