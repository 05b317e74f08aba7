/*
 * Tells which of the app's processes is running by comparing the current process name with the
 * package name and a resource-defined VPN process name, and checks whether a uid belongs to this
 * package. currentProcessName resolves the name and keeps it in a shared cache that both process
 * checks read.
 */
package unified.vpn.sdk

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils

object ProcessUtils {

    private val LOGGER: Logger = Logger.create("ProcessUtils")

    /**
     * Empty means unresolved, so a lookup that yielded nothing is retried on the next call.
     */
    private var cachedProcessName = ""

    /**
     * Checks whether the running process is the VPN process.
     *
     * It reads the String resource `vpn_process_name` from the host application. If `vpn_process_name` is `:vpn` and `packageName` is `com.unified.example`,
     * `com.unified.example:vpn` is the VPN process. If `vpn_process_name` is `com.unified.vpn`, the VPN process is `com.unified.vpn`.
     */
    @JvmStatic
    @SuppressLint("DiscouragedApi")
    fun isVpnProcess(context: Context): Boolean {
        val currentProcessName = currentProcessName(context)
        val resources = context.resources
        // getIdentifier returns 0 when the host app defines no vpn_process_name, and getString
        // then throws.
        val vpnProcessName = resources.getString(
            resources.getIdentifier("vpn_process_name", "string", context.packageName)
        )
        return context.packageName + vpnProcessName == currentProcessName || vpnProcessName == currentProcessName
    }

    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val currentProcessName = currentProcessName(context)
        // Only an exact match counts, so any process whose name carries a suffix is not main.
        return context.packageName == currentProcessName
    }

    /**
     * Reads the name through the hidden ActivityThread.currentProcessName by reflection; any
     * failure is logged and yields an empty string.
     */
    @SuppressLint("DiscouragedPrivateApi", "PrivateApi")
    private fun processNameCompat(): String {
        try {
            val activityThread = Class.forName("android.app.ActivityThread")
            val currentProcessName = activityThread.getDeclaredMethod("currentProcessName")
            return currentProcessName.invoke(null) as String
        } catch (t: Throwable) {
            LOGGER.warning(t)
        }
        return ""
    }

    fun currentProcessName(context: Context): String {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        } else {
            // API 28 and above expose Application.getProcessName directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cachedProcessName = Application.getProcessName()
                return cachedProcessName
            } else {
                cachedProcessName = processNameCompat()
                if (!TextUtils.isEmpty(cachedProcessName)) {
                    return cachedProcessName
                } else {
                    // Last resort: scan the running processes for this pid; the list may be null,
                    // and no match leaves the cache empty.
                    val pid = android.os.Process.myPid()
                    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val runningAppProcesses = am.runningAppProcesses
                    if (runningAppProcesses != null) {
                        for (processInfo in runningAppProcesses) {
                            if (processInfo.pid == pid) {
                                cachedProcessName = processInfo.processName
                                return cachedProcessName
                            }
                        }
                    }
                    cachedProcessName = ""
                    return cachedProcessName
                }
            }
        }
    }

    fun isUidMine(context: Context, uid: Int): Boolean {
        // True only when this context's package is among the packages sharing the uid; an unknown
        // uid gives null and so false.
        val packagesForUid = context.packageManager.getPackagesForUid(uid)
        if (packagesForUid != null) {
            val currentPackageName = context.packageName
            for (packageName in packagesForUid) {
                if (packageName == currentPackageName) {
                    return true
                }
            }
        }
        return false
    }
}
