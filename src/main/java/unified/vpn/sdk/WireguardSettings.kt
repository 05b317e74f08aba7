package unified.vpn.sdk

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WireguardSettings(
    val trafficCalcIntervalSeconds: Int
) : Parcelable
