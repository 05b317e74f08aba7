/*
 * Parcelable arguments for starting the VPN: virtual location, reason, app policy and an extra
 * Bundle. Instances come from newBuilder(), whose defaults are an empty location, reason a_other,
 * AppPolicy.forAll() and an empty Bundle, or from CREATOR, which reads the four fields in
 * writeToParcel's order.
 */
package unified.vpn.sdk

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class VpnStartArguments private constructor(
    val virtualLocation: String,
    val reason: String,
    val appPolicy: AppPolicy,
    val extra: Bundle
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(virtualLocation)
        dest.writeString(reason)
        dest.writeParcelable(appPolicy, flags)
        dest.writeBundle(extra)
    }

    /**
     * The constructor is internal, so code outside the module starts from newBuilder().
     */
    class Builder internal constructor() {
        private var virtualLocation = ""
        private var reason = "a_other"
        private var appPolicy = AppPolicy.forAll()
        private var extra = Bundle()

        fun setVirtualLocation(virtualLocation: String): Builder = apply { this.virtualLocation = virtualLocation }

        fun setReason(reason: String): Builder = apply { this.reason = reason }

        fun setAppPolicy(appPolicy: AppPolicy): Builder = apply { this.appPolicy = appPolicy }

        /**
         * Stores the Bundle itself, so later changes to it by the caller show in the built
         * arguments.
         */
        fun setExtra(extra: Bundle): Builder = apply { this.extra = extra }

        fun build(): VpnStartArguments = VpnStartArguments(virtualLocation, reason, appPolicy, extra)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()

        @JvmField
        val CREATOR = object : Parcelable.Creator<VpnStartArguments> {
            // Null reads fall back to an empty location, an empty reason, AppPolicy.forAll() and
            // an empty Bundle.
            override fun createFromParcel(source: Parcel): VpnStartArguments = VpnStartArguments(
                source.readString() ?: "",
                source.readString() ?: "",
                source.readParcelable(AppPolicy::class.java.classLoader) ?: AppPolicy.forAll(),
                source.readBundle(VpnStartArguments::class.java.classLoader) ?: Bundle()
            )

            override fun newArray(size: Int): Array<VpnStartArguments?> = arrayOfNulls(size)
        }
    }
}
