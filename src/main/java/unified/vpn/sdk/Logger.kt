/*
 * Sends tagged log calls at five priorities to one delegate shared by every Logger instance. Until
 * setLogDelegate is called, messages go to the no-op delegate and getLogDump returns null.
 * Overloads that take only a message pass a null throwable. The error and warning overloads that
 * take only a throwable pass an empty message.
 */
package unified.vpn.sdk

import android.util.Log
import java.io.File

class Logger private constructor(private val tag: String) {

    fun debug(message: String, vararg args: Any?) {
        debug(null, message, *args)
    }

    fun error(message: String, vararg args: Any?) {
        error(null, message, *args)
    }

    fun info(message: String, vararg args: Any?) {
        info(null, message, *args)
    }

    fun verbose(message: String, vararg args: Any?) {
        verbose(null, message, *args)
    }

    fun warning(message: String, vararg args: Any?) {
        warning(null, message, *args)
    }

    fun debug(throwable: Throwable?, message: String, vararg args: Any?) {
        logDelegate.log(Log.DEBUG, throwable, tag, message, *args)
    }

    fun error(throwable: Throwable) {
        // Logs at ERROR with an empty message, so only the throwable carries content.
        error(throwable, "")
    }

    fun info(throwable: Throwable?, message: String, vararg args: Any?) {
        logDelegate.log(Log.INFO, throwable, tag, message, *args)
    }

    fun verbose(throwable: Throwable?, message: String, vararg args: Any?) {
        logDelegate.log(Log.VERBOSE, throwable, tag, message, *args)
    }

    fun warning(throwable: Throwable) {
        warning(throwable, "")
    }

    fun error(throwable: Throwable?, message: String, vararg args: Any?) {
        logDelegate.log(Log.ERROR, throwable, tag, message, *args)
    }

    fun warning(throwable: Throwable?, message: String, vararg args: Any?) {
        logDelegate.log(Log.WARN, throwable, tag, message, *args)
    }

    fun getLogDump(rootDir: File): File? {
        return logDelegate.getLogDump(rootDir)
    }

    companion object {

        /**
         * Replacing this also affects loggers created earlier, because no instance keeps its own
         * copy.
         */
        private var logDelegate: LogDelegate = LogDelegate.EMPTY_DELEGATE

        @JvmStatic
        fun create(tag: String): Logger {
            return Logger(tag)
        }

        @JvmStatic
        fun setLogDelegate(delegate: LogDelegate) {
            // Applies from the next call of any Logger; messages logged before are not sent again.
            Logger.logDelegate = delegate
        }
    }
}
