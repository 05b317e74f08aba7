/*
 * Wraps a ScheduledExecutorService and hands every method to it, except two overrides. Execute
 * runs the command inside a wrapper that catches any Throwable and logs it, while
 * scheduleAtFixedRate forwards its arguments unchanged.
 */
package unified.vpn.sdk

import android.annotation.SuppressLint

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

@SuppressLint("LambdaLast")
internal class DelegatedScheduledExecutorService(
    private val executor: ScheduledExecutorService,
    private val logger: Logger
) : ScheduledExecutorService by executor {

    override fun execute(command: Runnable) {
        // Errors thrown by the command are logged instead of propagated to the executor
        executor.execute {
            try {
                command.run()
            } catch (e: Throwable) {
                logger.error(e, "execute")
            }
        }
    }

    @SuppressLint("DiscouragedApi")
    override fun scheduleAtFixedRate(
        command: Runnable,
        initialDelay: Long,
        period: Long,
        unit: TimeUnit
    ): ScheduledFuture<*> {
        // The command is passed as is, without the logging wrapper, so an exception from a
        // periodic run is not logged here.
        return executor.scheduleAtFixedRate(command, initialDelay, period, unit)
    }
}
