/*
 * VpnCallback that keeps its result's Class at runtime, since generics are erased.
 */
package unified.vpn.sdk

import android.os.Parcelable

abstract class TypedVpnCallback<T : Parcelable?>(val type: Class<T>) : VpnCallback<T>
