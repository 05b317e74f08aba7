/*
 * Forwards log calls and the log level to another UnifiedLogDelegate. Any Throwable it throws
 * while logging is caught, and its stack trace is printed to Android's log instead.
 */
package unified.vpn.sdk

import android.util.Log

class SafeExternalLogDelegate(private val external: UnifiedLogDelegate) :
    UnifiedLogDelegate() {
    override fun log(
        priority: Int,
        throwable: Throwable?,
        tag: String,
        message: String,
        vararg args: Any?
    ) {
        try {
            if (args.isEmpty()) {
                // With no args the message is passed as the argument to "%s", so a '%' inside it
                // is not read as a format specifier.
                external.log(priority, throwable, tag, "%s", message)
            } else {
                external.log(priority, throwable, tag, message, *args)
            }
        } catch (ex: Throwable) {
            if (Log.isLoggable(tag, priority)) {
                Log.println(priority, tag, Log.getStackTraceString(ex))
            }
        }
    }

    override fun setLogLevel(logLevel: Int) {
        external.setLogLevel(logLevel)
    }
}
