/*
 * Passes a CredentialsSource from the setter to its users through a one-slot ArrayBlockingQueue.
 * The queue and a volatile cached copy are stored in the companion, so all instances share them.
 * The first get blocks until a source has been set and then caches it. Later gets replace the
 * cache only when a newer source is waiting in the queue.
 */
package unified.vpn.sdk

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue

class CredentialsSourceHolder {

    fun getCredentialsSource(): CredentialsSource {
        synchronized(CredentialsSourceHolder::class.java) {
            try {
                if (credentialsSource == null) {
                    // Blocks here until setCredentialsSource has queued a source.
                    credentialsSource = BLOCKING_QUEUE.take()
                } else if (BLOCKING_QUEUE.isNotEmpty()) {
                    // Takes a source set after the first one; the isNotEmpty check keeps this call
                    // from blocking.
                    credentialsSource = BLOCKING_QUEUE.take()
                }
            } catch (ignore: InterruptedException) {
                // IGNORE
            }
        }
        // If the take was interrupted before any source arrived, check throws
        // IllegalStateException.
        return checkCredentialsSource(credentialsSource)
    }

    fun setCredentialsSource(credentialsSource: CredentialsSource) {
        synchronized(BLOCKING_QUEUE) {
            // Removes any source not yet taken, because add on the full one-slot queue would
            // throw.
            if (BLOCKING_QUEUE.isNotEmpty()) {
                BLOCKING_QUEUE.poll()
            }
            BLOCKING_QUEUE.add(credentialsSource)
        }
    }

    companion object {
        @Volatile
        private var credentialsSource: CredentialsSource? = null
        private val BLOCKING_QUEUE: BlockingQueue<CredentialsSource> = ArrayBlockingQueue<CredentialsSource>(1)

        private fun checkCredentialsSource(credentialsSource: CredentialsSource?): CredentialsSource {
            check(credentialsSource != null) { "Credentials source was not initiated. Call CredentialsContentProvider.setCredentialsSource(@NonNull final CredentialsSource credentialsSource) before using VPN service" }
            return credentialsSource
        }
    }
}
