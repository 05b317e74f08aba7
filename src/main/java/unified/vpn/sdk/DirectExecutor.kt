package unified.vpn.sdk

import java.util.concurrent.Executor

/**
 * [java.util.concurrent.Executor] that executes runnable directly at same thread
 */
internal class DirectExecutor: Executor {

    /**
     * Runs on the caller's thread; exceptions from command reach the caller.
     */
    override fun execute(command: Runnable) {
        command.run()
    }
}
