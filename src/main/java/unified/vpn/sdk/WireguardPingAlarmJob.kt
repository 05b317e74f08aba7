/*
 * Runs a WireguardPingJob repeatedly, using exact AlarmManager wakeups that fire a package-scoped
 * broadcast back to this same receiver. The constructor works in a set order: it registers the
 * receiver, hooks the ping job's finish callback to reschedule after ttlSeconds, and then sets the
 * first alarm for nextExecutionInSeconds. This order means the receiver is registered before any
 * alarm can fire. Each alarm triggers one ping, and each finished ping sets the next alarm. cancel
 * unregisters the receiver and cancels the ping job.
 */
package unified.vpn.sdk

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.util.concurrent.TimeUnit

internal class WireguardPingAlarmJob(
    private val context: Context,
    private val pingJob: WireguardPingJob,
    ttlSeconds: Int,
    nextExecutionInSeconds: Int
): BroadcastReceiver(), Job {

    private val alarmManager: AlarmManager
    /**
     * Prefixing with the package name keeps the filter and the alarm intent matched to this app,
     * giving actions of the form <package>.wireguard.update.
     */
    private fun getAction(context: Context): String {
        return context.packageName + ".wireguard.update"
    }

    init {
        LOGGER.info("Schedule session ping with ttl: %d", ttlSeconds)
        alarmManager = (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        init()
        // The next alarm is set only after the current ping ends, so the interval counts from that
        // finish rather than from the previous alarm.
        pingJob.setOnFinished(Runnable { scheduleNext(ttlSeconds) })
        scheduleNext(nextExecutionInSeconds)
    }

    override fun onReceive(context: Context, intent: Intent) {
        pingJob.execute()
    }

    fun scheduleNext(seconds: Int) {
        LOGGER.info("schedule next session ping in: %d seconds", seconds)
        scheduleNext(seconds.toLong(), pendingIntent(context))
    }

    private fun scheduleNext(seconds: Long, pendingIntent: PendingIntent) {
        // RTC_WAKEUP with setExactAndAllowWhileIdle fires at a wall-clock time even while the
        // device is idle; for example, seconds = 60 sets the alarm for now + 60000 ms.
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds),
            pendingIntent
        )
    }

    private fun init() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(getAction(context))
        BroadcastReceiverCompat.register(context, this, intentFilter, false)
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private fun pendingIntent(context: Context): PendingIntent {
        val intent = Intent(getAction(context))
        intent.setPackage(context.packageName)
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
        // a new alarm replaces any pending one instead of adding another; setPackage keeps the
        // broadcast inside this app.
        return PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )!!
    }

    override fun cancel() {
        LOGGER.info("Stop pinger")
        try {
            // unregisterReceiver throws if the receiver is no longer registered, for example on a
            // second cancel; the error is logged so that pingJob is still cancelled.
            context.unregisterReceiver(this)
        } catch (t: Throwable) {
            LOGGER.error(t)
        }
        pingJob.cancel()
    }

    companion object {
        private val LOGGER = Logger.create("WireguardPingAlarmJob")
    }
}
