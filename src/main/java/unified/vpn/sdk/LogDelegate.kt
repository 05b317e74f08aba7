/*
 * Defines where log calls go and how a log dump file is produced. EMPTY_DELEGATE ignores every
 * message and returns no dump.
 */
package unified.vpn.sdk

import java.io.File

interface LogDelegate {

    companion object {
        @JvmField
        val EMPTY_DELEGATE: LogDelegate = object : LogDelegate {
            override fun getLogDump(rootDir: File): File? {
                return null
            }

            override fun log(priority: Int, throwable: Throwable?, tag: String, message: String, vararg args: Any?) {
            }
        }
    }

    fun log(priority: Int, throwable: Throwable?, tag: String, message: String, vararg args: Any?)
    fun getLogDump(rootDir: File): File?
}
