package unified.vpn.sdk

import okhttp3.OkHttpClient

// TLS 1.2 is on by default from API 20: nothing to add to the client on supported versions
object EliteTrust {
    @JvmStatic
    fun addEliteSocketFactory(builder: OkHttpClient.Builder) {
    }
}
