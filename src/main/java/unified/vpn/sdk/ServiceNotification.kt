/*
 * Builds a notification from NotificationData and first creates its channel on Android O and
 * later. Below O no channel is created, and the builder is made without a channel id.
 */
package unified.vpn.sdk

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import unified.vpn.sdk.service.reconnect.R

class ServiceNotification(private val context: Context) {

    /**
     * This runs on every create. The name and description come from string resources, and
     * importance is fixed at IMPORTANCE_LOW. If no NotificationManager is returned, no channel is
     * registered.
     */
    private fun createNotificationChannel(channelId: String) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val name: String = context.resources.getString(R.string.default_connect_channel_title)
            val description: String = context.resources.getString(R.string.default_connect_channel_description)
            val channel: NotificationChannel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW)
            channel.setDescription(description)

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            val notificationManager: NotificationManager? =
            context.getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    /**
     * Only the title, text and small icon are set on the builder.
     */
    fun create(notificationData: NotificationData): Notification {
        createNotificationChannel(notificationData.channelId)
        val builder: Notification.Builder
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder = Notification.Builder(context, notificationData.channelId)
        } else {
            builder = Notification.Builder(context)
        }
        builder.setContentTitle(notificationData.title)
            .setContentText(notificationData.text)
            .setSmallIcon(notificationData.smallIconRes)
        return builder.build()
    }
}
