/*
 * Obtains the user's vpn permission through a transparent activity. The companion's start returns
 * a completed task if the permission is already granted. Otherwise it stores a single pending
 * source, cancelling any earlier one, and launches the activity. The activity checks again, then
 * reports at once or shows the system dialog and reports its result. Reporting settles the pending
 * source and finishes the activity. Cancelling the token cancels the source and finishes the
 * current activity through the weak reference.
 */
package unified.vpn.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import bolts.CancellationToken
import bolts.Task
import bolts.TaskCompletionSource
import java.lang.ref.WeakReference

/**
 * Invisible activity that asks the user for the vpn permission ([VpnService.prepare]) and reports the answer.
 */
class StartVPNServiceShadowActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept so that stop() can finish this activity when the request is cancelled.
        current = WeakReference(this)
        val prepareIntent = VpnService.prepare(this)
        // The permission may have been granted between start() and onCreate, so no dialog is
        // needed.
        if (prepareIntent == null) {
            report(true)
        } else {
            startActivityForResult(prepareIntent, REQUEST_PREPARE)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PREPARE) {
            report(resultCode == RESULT_OK)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the instance that is still current clears the reference. An older activity
        // destroyed after a newer one was created leaves it alone.
        if (current?.get() == this) {
            current = null
        }
    }

    private fun report(granted: Boolean) {
        // The source is taken and cleared before settling, so a second report does nothing. When
        // no request is pending, the activity just finishes.
        val source = pending
        pending = null
        if (granted) {
            source?.trySetResult(null)
        } else {
            source?.trySetError(VpnPermissionDeniedException())
        }
        finish()
    }

    companion object {
        private const val REQUEST_PREPARE = 1

        @Volatile
        private var pending: TaskCompletionSource<Void>? = null

        @Volatile
        private var current: WeakReference<Activity>? = null

        @JvmStatic
        fun start(context: Context, token: CancellationToken): Task<Void> {
            if (VpnService.prepare(context) == null) {
                return Task.forResult(null)
            }
            val source = TaskCompletionSource<Void>()
            // At most one request is outstanding: a new one cancels the previous task.
            pending?.trySetCancelled()
            pending = source
            token.register(Runnable {
                source.trySetCancelled()
                stop(context)
            })
            // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
            context.startActivity(
                Intent(context, StartVPNServiceShadowActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            return source.task
        }

        @JvmStatic
        fun stop(context: Context) {
            current?.get()?.finish()
        }
    }
}
