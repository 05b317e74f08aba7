/*
 * Resolves the raw resource id of a VPN config from the application's manifest meta-data under a
 * given key. When the entry is absent or zero, it throws a RuntimeException. Its message joins a
 * localized missing-config text with the text of the default raw resource, and any package lookup
 * failure becomes its cause.
 */
package unified.vpn.sdk

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.annotation.RawRes
import com.anchorfree.toolkit.io.FileIO
import java.io.IOException
import kotlin.jvm.JvmStatic
import unified.vpn.sdk.service.config.R

object ConfigReader {
    private val LOGGER = Logger.create("VpnConfigProvider")

    @JvmStatic
    fun getVpnConfigRawResId(
        context: Context,
        key: String,
        @RawRes defaultId: Int
    ): Int {
        var configResId = 0
        var applicationInfo: ApplicationInfo?
        val error: PackageManager.NameNotFoundException? = try {
            val packageManager = context.packageManager
            val packageName = context.packageName
            applicationInfo = packageManager.getApplicationInfo(
                packageName, PackageManager.GET_META_DATA
            )
            null
        } catch (e: PackageManager.NameNotFoundException) {
            applicationInfo = null
            e
        }
        val metadata = applicationInfo?.metaData
        if (metadata != null && metadata.containsKey(key)) {
            configResId = metadata.getInt(key)
        }
        // 0 is not a valid resource id, so a missing key and a stored 0 both lead to the
        // exception.
        if (configResId != 0) {
            return configResId
        }
        val message: String = context.getString(
            R.string.missing_vpn_config_error,
            key
        )
        var contents: String? = null
        try {
            // defaultId is only read for the message and never returned. On IOException, contents
            // stays null and the message ends in "null".
            contents = FileIO.readString(context.resources.openRawResource(defaultId))
        } catch (e: IOException) {
            LOGGER.error(e)
        }
        throw RuntimeException("$message$contents", error)
    }
}
