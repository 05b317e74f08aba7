/*
 * Backs KeyValueStorage with an app-private shared preferences file and forwards every call to it
 * by delegation.
 */
package unified.vpn.sdk

import android.content.Context
import android.content.SharedPreferences

class KeyValueStorageImpl(context: Context) : KeyValueStorage,
    SharedPreferences by context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) {

    companion object {
        private const val PREFS_NAME = "com.anchorfree.hydrasdk.prefs"
    }
}
