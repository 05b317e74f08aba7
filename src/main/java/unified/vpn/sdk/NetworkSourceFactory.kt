/*
 * Always builds the default-network source, with no API-level check.
 */
package unified.vpn.sdk

import android.content.Context
import kotlin.jvm.JvmStatic

object NetworkSourceFactory {

    @JvmStatic
    fun create(context: Context): NetworkSource {
        return NetworkSourceApi23(context)
    }
}
