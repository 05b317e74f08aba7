/*
 * Forwards every task to a swappable executor; setExecutor redirects later tasks without replacing
 * this wrapper.
 */
package unified.vpn.sdk

import java.util.concurrent.Executor

class ProxyExecutor(
    private var executor: Executor
) : Executor {
    override fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    fun setExecutor(executor: Executor) {
        this.executor = executor
    }
}
