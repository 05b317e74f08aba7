/*
 * Parcelable that pairs a config string with a Bundle of extras.
 */
package unified.vpn.sdk

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class MultiConfigEntry(val config: String, val extras: Bundle) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(config)
        dest.writeBundle(extras)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MultiConfigEntry> {
            override fun createFromParcel(source: Parcel): MultiConfigEntry =
                MultiConfigEntry(source.readString() ?: "", source.readBundle(MultiConfigEntry::class.java.classLoader) ?: Bundle())

            override fun newArray(size: Int): Array<MultiConfigEntry?> = arrayOfNulls(size)
        }
    }
}
