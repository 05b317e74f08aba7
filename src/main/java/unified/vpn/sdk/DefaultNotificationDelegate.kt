/*
 * Builds the VPN status notification from the state and the speed figures. On Android O and later
 * it first creates a low-importance channel. The text shows speeds only while connected, and the
 * notification is ongoing except when idle.
 */
package unified.vpn.sdk

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

class DefaultNotificationDelegate(private val cnlSwitchHandler: CnlSwitchHandler) : NotificationDelegate {

    override fun create(
        context: Context,
        config: SdkNotificationConfig,
        state: VpnState,
        trafficRx: Long,
        trafficTx: Long,
        speedRx: Long,
        speedTx: Long,
        fallback: NotificationDelegate
    ): Notification {
        // The channel id also serves as the channel's visible name; it defaults to "vpn".
        val channelId = config.channelId ?: DEFAULT_CHANNEL
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            // This runs on every update; creating a channel whose id already exists does not add a
            // second channel.
            manager?.createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(context, channelId)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(context)
        }
        // Example: CONNECTED with speedRx 1200 and speedTx 300 gives the state text followed by
        // "↓1200 B/s ↑300 B/s"; other states show only the state.
        val text = if (state == VpnState.CONNECTED) "$state ↓$speedRx B/s ↑$speedTx B/s" else state.toString()
        return builder
            .setContentTitle(config.title ?: context.applicationInfo.loadLabel(context.packageManager))
            .setContentText(text)
            .setSmallIcon(context.applicationInfo.icon)
            .setOngoing(state != VpnState.IDLE)
            .build()
    }

    companion object {
        private const val DEFAULT_CHANNEL = "vpn"
    }
}
