/*
 * Builds the command line that runs the executable from the app's native library directory against
 * a given config file. The command line is argv of the executable path, --config and the config's
 * absolute path, with an empty environment and the library directory.
 */
package unified.vpn.sdk

import android.content.Context
import java.io.File

// The openvpn executable shipped as a native library of the app.
class OpenVpnBinary {
    class BinaryInfo(val argv: List<String>, val env: Map<String, String>, val nativeLibDir: String)

    companion object {
        private const val EXECUTABLE = "libovpnexec.so"

        fun info(context: Context, configFile: File): BinaryInfo {
            val nativeLibDir = context.applicationInfo.nativeLibraryDir
            return BinaryInfo(
                listOf(File(nativeLibDir, EXECUTABLE).absolutePath, "--config", configFile.absolutePath),
                emptyMap(),
                nativeLibDir
            )
        }
    }
}
