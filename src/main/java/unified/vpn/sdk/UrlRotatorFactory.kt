/*
 * Creates a UrlRotator for a context and client info.
 */
package unified.vpn.sdk

import android.content.Context

interface UrlRotatorFactory {

    fun create(context: Context, clientInfo: ClientInfo): UrlRotator
}
