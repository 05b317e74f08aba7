/*
 * Handles daemon messages inside this process. bindService resolves at once with the object
 * itself. sendMessage acts on the message locally and then calls back with an empty bundle.
 */
package unified.vpn.sdk

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import bolts.Task

// In-process daemon: message 512 shows the SDK's state notification.
class DaemonsServiceSource(private val context: Context) {

    fun bindService(): Task<DaemonsServiceSource> = Task.forResult(this)

    fun sendMessage(what: Int, args: Bundle, callback: DaemonCallback) {
        if (what == MSG_NOTIFICATION) {
            // Set so the Notification extra can be unparceled.
            args.classLoader = Notification::class.java.classLoader
            val notification = args.getParcelableCompat("arg:notification", Notification::class.java)
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (notification != null) {
                manager?.notify(UnifiedSDKNotificationService.NOTIFICATION_ID_STATE, notification)
            }
        }
        // Reached for every message, including unknown codes and a missing notification, so the
        // caller is never left waiting.
        callback.onComplete(Bundle())
    }

    companion object {
        const val MSG_NOTIFICATION = 512
    }
}
