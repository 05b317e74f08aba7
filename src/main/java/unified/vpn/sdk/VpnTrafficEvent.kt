package unified.vpn.sdk

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VpnTrafficEvent(
    val rx: Long,
    val tx: Long
) : Parcelable
