/*
 * Persists reconnection state in a SharedPreferences store named by RECONNECT_MANAGER_PREF_NAME.
 * It holds a connect timestamp and version, which are always written together, and a scheduled
 * flag. Reads fall back to 0 or false when nothing is stored.
 */
package unified.vpn.sdk

import android.content.Context
import android.content.SharedPreferences

class ReconnectionPrefsImpl(context: Context) : ReconnectionPrefs {

    private val preferences: SharedPreferences = AsyncSharedPreferences.newInstance(
        context,
        RECONNECT_MANAGER_PREF_NAME
    )

    override fun getConnectTs(): Long {
        // Returns 0 until updateConnect has stored a timestamp.
        return preferences.getLong(VPN_CONNECTED_PREF_KEY, 0)
    }

    override fun getConnectVersion(): Long {
        return preferences.getLong(VPN_CONNECTED_VERSION_PREF_KEY, 0)
    }

    override fun isScheduled(): Boolean {
        return preferences.getBoolean(RECONNECTION_SCHEDULED_PREF_KEY, false)
    }

    /**
     * Overwrites the previous flag, and false is stored as an explicit value.
     */
    override fun setScheduled(enabled: Boolean) {
        preferences.edit()
            .putBoolean(RECONNECTION_SCHEDULED_PREF_KEY, enabled)
            .apply()
    }

    /**
     * Both values go into a single edit and apply, so one call never updates the timestamp without
     * the version.
     */
    override fun updateConnect(connectTs: Long, connectVersion: Long) {
        preferences.edit()
            .putLong(VPN_CONNECTED_PREF_KEY, connectTs)
            .putLong(VPN_CONNECTED_VERSION_PREF_KEY, connectVersion)
            .apply()
    }

    companion object {
        const val RECONNECT_MANAGER_PREF_NAME = "ReconnectManager"

        private const val VPN_CONNECTED_PREF_KEY = "vpn_connected_pref"
        private const val VPN_CONNECTED_VERSION_PREF_KEY = "vpn_connected_pref_version"
        const val RECONNECTION_SCHEDULED_PREF_KEY = "reconnection_scheduled"
    }
}
