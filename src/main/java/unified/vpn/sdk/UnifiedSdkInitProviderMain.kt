/*
 * Init provider whose content URI authority is the app's package name followed by
 * .unified.sdk.init.
 */
package unified.vpn.sdk

import android.content.Context
import android.net.Uri

class UnifiedSdkInitProviderMain : SdkInitProvider() {

    companion object {
        @JvmStatic
        fun getContentProviderUri(context: Context): Uri =
            Uri.parse("content://${context.packageName}.unified.sdk.init")
    }
}
