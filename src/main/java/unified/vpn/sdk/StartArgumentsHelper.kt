/*
 * Builds the start arguments for a VPN session, and stores and reloads them through
 * CredentialsSourceAdapter. buildVpnStartArguments copies the caller's extras and sets
 * "parent_caid". A manual reason uses the current attempt id. Any other reason carries over the id
 * stored with the last saved arguments, and falls back to the current id.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.Bundle
import bolts.Task

class StartArgumentsHelper(context: Context) {

    private val credentialsSourceAdapter = CredentialsSourceAdapter(context)

    private fun isReasonManual(@TrackingConstants.GprReason reason: String): Boolean {
        // Only these four reason values count as manual, and any other string takes the non-manual
        // path.
        return "m_ui" == reason || "m_tray" == reason || "m_system" == reason || "m_other" == reason
    }

    fun buildVpnStartArguments(
        virtualLocation: String,
        @TrackingConstants.GprReason reason: String,
        appPolicy: AppPolicy,
        extra: Bundle,
        connectionAttemptId: ConnectionAttemptId
    ): VpnStartArguments {
        // The copy keeps the caller's bundle free of the puts below.
        val arguments = Bundle(extra)

        if (isReasonManual(reason)) {
            arguments.putString("parent_caid", connectionAttemptId.id)
        } else {
            // A start that is not manual inherits the parent id from the last stored arguments, so
            // linked attempts share one parent. If the stored arguments lack the key, nothing is
            // set here.
            loadStartArguments()?.let { args ->
                if (args.extra.containsKey("parent_caid")) {
                    arguments.putString(
                        "parent_caid",
                        args.extra.getString("parent_caid")
                    )
                }
            }
        }

        // Also covers starts that are not manual and have no stored value. In that case a
        // parent_caid already present in extra is kept.
        if (!arguments.containsKey("parent_caid")) {
            arguments.putString("parent_caid", connectionAttemptId.id)
        }

        return VpnStartArguments.newBuilder()
            .setVirtualLocation(virtualLocation)
            .setReason(reason)
            .setAppPolicy(appPolicy)
            .setExtra(arguments)
            .build()
    }

    fun loadStartArguments(): VpnStartArguments? {
        return credentialsSourceAdapter.loadStartArguments()
    }

    fun loadStartArgumentsTask(): Task<VpnStartArguments> {
        // Runs the blocking read off the calling thread, and the Task's result may be null.
        return Task.callInBackground { loadStartArguments() }
    }

    /**
     * Null is ignored, so previously stored arguments are never cleared this way.
     */
    fun storeStartArguments(arguments: VpnStartArguments?) {
        arguments?.let {
            credentialsSourceAdapter.storeStartArguments(it)
        }
    }
}
