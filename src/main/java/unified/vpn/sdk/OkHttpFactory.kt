/*
 * Supplies OkHttp client builders with short timeouts and switchable redirect following. When a
 * VpnRouter is given, DNS and sockets come from helpers created with that router. The builder is
 * returned unbuilt, so callers can add settings before calling build().
 */
package unified.vpn.sdk

import android.content.Context
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.OkHttpClient

class OkHttpFactory {
    companion object {

        @JvmOverloads
        fun okHttpBuilder(
            context: Context,
            router: VpnRouter?,
            followRedirects : Boolean = true
        ): OkHttpClient.Builder {
            // Reads and connects each wait at most 3 seconds, while the whole call, redirects
            // included, is capped at 10 seconds.
            val client  = OkHttpClient.Builder()
                .readTimeout(3, TimeUnit.SECONDS)
                .connectTimeout(3, TimeUnit.SECONDS)
                .callTimeout(10, TimeUnit.SECONDS)
                .followSslRedirects(followRedirects)
                .followRedirects(followRedirects)
            router?.let {
                val protectedDns = ProtectedDns.create(context, router)
                // If ProtectedDns.create returns null, the builder keeps OkHttp's default DNS,
                // socket factory and event listener.
                protectedDns?.let {
                    val factory = ProtectedSocketFactory(router)
                    client.dns(protectedDns)
                        .socketFactory(factory)
                    // One factory instance serves every call of the built client, and clear() runs
                    // once each call finishes, whether it ended normally or failed.
                    client.eventListener(object :EventListener(){
                        override fun callEnd(call: Call) {
                            super.callEnd(call)
                            factory.clear()
                        }

                        override fun callFailed(call: Call, ioe: IOException) {
                            super.callFailed(call, ioe)
                            factory.clear()
                        }
                    })
                }
            }
            return client
        }

    }
}
