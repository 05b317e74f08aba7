/*
 * A hook that receives an OkHttpClient.Builder to adjust; EMPTY is a shared implementation that
 * changes nothing.
 */
package unified.vpn.sdk

import okhttp3.OkHttpClient

interface HttpClientConfigurer {

    fun configure(builder: OkHttpClient.Builder)

    companion object {
        @JvmField
        val EMPTY: HttpClientConfigurer = object : HttpClientConfigurer {
            override fun configure(builder: OkHttpClient.Builder) {
                // no-op
            }
        }
    }
}
