/*
 * Turns VPN state and traffic events from the event bus into a notification built through a
 * delegate and sent to the daemon service. State events update the stored state and start or
 * cancel a fixed-rate timer. Traffic events update byte counters at most about once per second.
 * Each rebuild reads the notification config, derives per-second speeds from the latest counters
 * and posts the result. All shared state is guarded by the instance monitor.
 */
package unified.vpn.sdk

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import bolts.Task
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max

class UnifiedSDKNotificationService(
    private val context: Context,
    eventBus: EventBus,
    private val configSource: UnifiedSdkConfigSource,
    private val notificationDelegate: NotificationDelegate,
    private val fallbackDelegate: NotificationDelegate,
    private val daemonService: RemoteDaemonService,
    private val scheduledExecutorService: ScheduledExecutorService
) : BusListener {
    /**
     * Handle of the repeating speed refresh; null means no refresh is scheduled, which is how a
     * state change decides whether to start one.
     */
    var timerFuture: ScheduledFuture<*>? = null
    /**
     * Byte totals and their deltas from the last accepted traffic event; the deltas and the time
     * gap feed the speed figures in prepareNotification.
     */
    var trafficRxLast: Long = 0
    var trafficTxLast: Long = 0
    var trafficRxDiff: Long = 0
    var trafficTxDiff: Long = 0
    var trafficTimeDiff: Long = 0
    var trafficRx: Long = 0
    var trafficTx: Long = 0
    var trafficTimeLast: Long = 0

    private val logger = Logger.create("NotificationManager")

    /**
     * Starts at IDLE, which the state handler treats as the point to clear traffic counters and
     * any leftover timer.
     */
    private var currentState: VpnState = VpnState.IDLE

    init {
        eventBus.register(this)
    }

    /**
     * Holds the monitor for the whole call, including the blocking wait for the config task, so
     * events and timer ticks queue behind it.
     */
    @Synchronized
    @Throws(InterruptedException::class)
    private fun manageNotification(
        state: VpnState
    ) {
        val task = readConfig()
        task.waitForCompletion()
        val notification: Notification = prepareNotification(task.result, state)
        val bundle = Bundle().apply {
            putParcelable("arg:notification", notification)
        }
        logger.verbose("sendMessageToDaemon %s", notification)
        // The reply callback does nothing, so delivery is fire and forget from this side.
        daemonService.sendMessageToDaemon(DaemonsServiceSource.MSG_NOTIFICATION, bundle, object : DaemonCallback.Stub() {
            override fun onComplete(props: Bundle) {
            }
        })
    }

    /**
     * Collapses the permission and credential steps into CONNECTING_VPN so the delegate sees one
     * connecting state; every other state passes through unchanged.
     */
    private fun mapState(state: VpnState): VpnState {
        return when (state) {
            VpnState.CONNECTING_PERMISSIONS -> VpnState.CONNECTING_VPN
            VpnState.CONNECTING_CREDENTIALS -> VpnState.CONNECTING_VPN
            VpnState.CONNECTING_VPN -> VpnState.CONNECTING_VPN
            else -> {
                state
            }
        }
    }

    private fun prepareNotification(config: SdkNotificationConfig, state: VpnState): Notification {
        synchronized(this@UnifiedSDKNotificationService) {
            logger.verbose(
                "manageNotification: state %s",
                state.toString()
            )
            // Speeds are deltas divided by whole seconds of the gap, floored at 1: an rx delta of
            // 3,000,000 over 2,500 ms truncates to 2 s and gives 1,500,000 per second, while a
            // 1,500 ms gap counts as 1 s; abs keeps the figure non-negative when a total drops
            // below the previous one.
            return notificationDelegate.create(
                context,
                config,
                mapState(state),
                trafficRx,
                trafficTx,
                abs(
                    trafficRxDiff.toDouble() / max(
                        1.0,
                        TimeUnit.MILLISECONDS.toSeconds(
                            trafficTimeDiff
                        ).toDouble()
                    )
                ).toLong(),
                abs(
                    trafficTxDiff.toDouble() / max(
                        1.0,
                        TimeUnit.MILLISECONDS.toSeconds(
                            trafficTimeDiff
                        ).toDouble()
                    )
                ).toLong(),
                fallbackDelegate
            )
        }
    }

    private fun readConfig(): Task<SdkNotificationConfig> {
        return configSource.loadNotification()
    }

    @SuppressLint("DiscouragedApi")
    override fun onReceiveEvent(event: Any) {
        try {
            // A refresh request redraws with the stored state without touching counters.
            if (event is NotificationUpdateEvent) {
                manageNotification(currentState)
            }
            if (event is VpnStateEvent) {
                val newState: VpnState = event.vpnState
                logger.verbose("VpnState event %s", newState)
                synchronized(this@UnifiedSDKNotificationService) {
                    // A DISCONNECTING while already IDLE is dropped entirely, with no state change
                    // and no notification.
                    if (currentState == VpnState.IDLE && newState == VpnState.DISCONNECTING) {
                        return
                    }
                    // Any event arriving while the stored state is IDLE starts a fresh session:
                    // totals and deltas are zeroed and a leftover timer is cancelled with
                    // interruption.
                    if (currentState == VpnState.IDLE) {
                        trafficRx = 0
                        trafficTx = 0
                        trafficRxDiff = 0
                        trafficTxDiff = 0
                        timerFuture?.apply {
                            cancel(true)
                            timerFuture = null
                        }
                    }
                    // The timer starts once per connected session, fires immediately and then
                    // every TRAFFIC_UPDATE_SECONDS; it is cancelled only when a later event
                    // arrives while the stored state is IDLE.
                    if (newState == VpnState.CONNECTED && timerFuture == null) {
                        timerFuture = scheduledExecutorService
                            .scheduleAtFixedRate(
                                TrafficSpeedRunnable(),
                                0,
                                TRAFFIC_UPDATE_SECONDS,
                                TimeUnit.SECONDS
                            )
                    }
                    currentState = newState
                }
                manageNotification(newState)
            }
            if (event is VpnTrafficEvent) {
                synchronized(this@UnifiedSDKNotificationService) {
                    val updateTime = SystemClock.elapsedRealtime()
                    val tDiff = updateTime - trafficTimeLast
                    // Events within one second of the last accepted one are ignored, so deltas
                    // always span more than 1,000 ms; with events every 0.4 s, only every third
                    // one updates the counters.
                    if (tDiff > TimeUnit.SECONDS.toMillis(1)) {
                        trafficRx = event.rx
                        trafficTx = event.tx
                        trafficTimeDiff = tDiff
                        trafficRxDiff = trafficRx - trafficRxLast
                        trafficTxDiff = trafficTx - trafficTxLast
                        trafficTimeLast = updateTime
                        trafficRxLast = trafficRx
                        trafficTxLast = trafficTx
                        logger.verbose(
                            "Traffic update diff rx: %d tx: %d for %d",
                            trafficRxDiff, trafficTxDiff, trafficTimeDiff
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            // Any failure, including an interrupted config wait, is logged and not rethrown to the
            // bus.
            logger.error(e)
        }
    }

    /**
     * Timer tick: redraws only while the stored state is CONNECTED, so ticks after a disconnect do
     * nothing until the timer is cancelled.
     */
    inner class TrafficSpeedRunnable : Runnable {
        override fun run() {
            synchronized(this@UnifiedSDKNotificationService) {
                if (currentState == VpnState.CONNECTED) {
                    try {
                        manageNotification(currentState)
                    } catch (ignored: InterruptedException) {
                        logger.error(ignored)
                    }
                }
            }
        }
    }

    companion object {
        const val NOTIFICATION_UPDATE_SECONDS: Long = 1
        const val TRAFFIC_UPDATE_SECONDS: Long = 2
        const val NOTIFICATION_ID_STATE = 3333
    }
}
