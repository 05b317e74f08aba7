/*
 * Typed Bundle getters that use the class-taking overloads on Android 13 and later. Older versions
 * read the value untyped and cast it, so a stored value of another type throws ClassCastException
 * there.
 */
package unified.vpn.sdk

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

@Suppress("DEPRECATION")
fun <T : Parcelable> Bundle.getParcelableCompat(key: String, clazz: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getParcelable(key, clazz)
    else getParcelable<Parcelable>(key)?.let { clazz.cast(it) }

@Suppress("DEPRECATION")
fun <T : Serializable> Bundle.getSerializableCompat(key: String, clazz: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getSerializable(key, clazz)
    else getSerializable(key)?.let { clazz.cast(it) }
