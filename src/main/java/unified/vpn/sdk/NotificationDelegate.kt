/*
 * Builds the Notification for a VPN state and its traffic and speed counters, and receives a
 * fallback delegate alongside.
 */
package unified.vpn.sdk

import android.app.Notification
import android.content.Context

interface NotificationDelegate {
    fun create(
        context: Context,
        config: SdkNotificationConfig,
        state: VpnState,
        trafficRx: Long,
        trafficTx: Long,
        speedRx: Long,
        speedTx: Long,
        fallback: NotificationDelegate
    ): Notification
}
