/*
 * Wraps a VpnException so it can cross a Parcel: writeToParcel stores it with Java serialization,
 * and CREATOR reads it back into a new container.
 */
package unified.vpn.sdk

import android.os.Parcel
import android.os.Parcelable

class ExceptionContainer(private val exception: VpnException) : Parcelable {

    fun exception(): VpnException = exception

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(exception)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExceptionContainer> {
            // The cast throws if the parcel holds null or an object of another type.
            override fun createFromParcel(source: Parcel): ExceptionContainer =
                ExceptionContainer(source.readSerializable() as VpnException)

            override fun newArray(size: Int): Array<ExceptionContainer?> = arrayOfNulls(size)
        }
    }
}
