/*
 * A single static hook that adds EliteTrust's socket factory to an OkHttp client builder.
 */
package unified.vpn.sdk

import okhttp3.OkHttpClient

interface Tls12Api19Compat {

    companion object {

        val LOGGER = Logger.create("Tls12Api19Compat")

        fun enableTls12OnPreLollipop(client: OkHttpClient.Builder) {
            EliteTrust.addEliteSocketFactory(client)
        }
    }
}
