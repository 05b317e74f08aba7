/*
 * Base LogDelegate adding an abstract setLogLevel; getLogDump returns null unless overridden.
 */
package unified.vpn.sdk

import java.io.File

abstract class UnifiedLogDelegate : LogDelegate {

    abstract fun setLogLevel(level: Int)

    override fun getLogDump(file: File): File? {
        return null
    }
}
