/*
 * Runs the block again on failure while the policy agrees, up to three calls, and returns the last
 * result.
 */
package unified.vpn.sdk

class RetryService {

    interface IRetry {
        fun shouldRetry(attempt: Int, e: Throwable): Boolean
    }

    suspend fun <T> retry(policy: IRetry, block: suspend () -> Result<T>): Result<T> {
        var attempt = 0
        while (true) {
            val result = block()
            val error = result.exceptionOrNull() ?: return result
            // With three failures in a row, the policy is asked with attempt 0 and 1; the third
            // failure returns because 2 + 1 >= 3.
            if (attempt + 1 >= MAX_ATTEMPTS || !policy.shouldRetry(attempt, error)) {
                return result
            }
            attempt++
        }
    }

    companion object {
        private const val MAX_ATTEMPTS = 3
    }
}
