/*
 * Base for parcelable reconnect handlers. Only maxAttemptsPreset goes into the parcel, so
 * reconnectManager must be set again after unparceling before it is read.
 */
package unified.vpn.sdk

import android.os.Parcel
import android.os.Parcelable

abstract class ReconnectExceptionHandler : Parcelable {
    protected val maxAttemptsPreset: Int
    lateinit var reconnectManager: ReconnectManager

    constructor(maxAttemptsPreset: Int) {
        this.maxAttemptsPreset = maxAttemptsPreset
    }

    protected constructor(inParcel: Parcel) {
        maxAttemptsPreset = inParcel.readInt()
    }

    /**
     * Accepts while attempt is below the preset: with a preset of 3, attempts 0, 1 and 2 pass and
     * 3 does not.
     */
    open fun canHandleException(
        vpnStartArguments: VpnStartArguments,
        serviceCredentials: VpnServiceCredentials?,
        vpnException: VpnException,
        vpnState: VpnState,
        attempt: Int
    ): Boolean = attempt < maxAttemptsPreset

    abstract fun handleException(
        vpnStartArguments: VpnStartArguments,
        serviceCredentials: VpnServiceCredentials?,
        e: VpnException,
        attempt: Int
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(maxAttemptsPreset)
    }

    override fun describeContents(): Int = 0
}
