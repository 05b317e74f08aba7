package unified.vpn.sdk

import android.os.Bundle
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class WireguardConnectConfig(
    val extras: Bundle = Bundle.EMPTY,
    val sessionId: String,
    val serverPublicKey: String,
    val internalIp: String,
    val connectAddress: String,
    val connectPort: Int,
    val keepAliveSeconds: Int,
    val pingIntervalSeconds: Int = 900,
    val pingInitialDelaySeconds: Int = 5,
    val dnsServers: List<String>
) : Parcelable {

    fun getExtraDomain(): String =
        extras.getString(EXTRA_DOMAIN, "")

    companion object {
        const val EXTRA_DOMAIN = "extra:domain"
    }
}
