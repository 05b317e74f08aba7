/*
 * Marks a SharedPreferences implementation as the SDK's key-value store.
 */
package unified.vpn.sdk

import android.content.SharedPreferences

interface KeyValueStorage : SharedPreferences
