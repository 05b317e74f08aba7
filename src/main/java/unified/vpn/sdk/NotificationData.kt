/*
 * Carries a notification's channel, title, text and small icon resource across process boundaries
 * as a Parcelable.
 */
package unified.vpn.sdk

import android.os.Parcel
import android.os.Parcelable

class NotificationData(
    val channelId: String,
    val title: String,
    val text: String,
    val smallIconRes: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The field order here must match createFromParcel, because Parcel data is read back by
     * position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(channelId)
        dest.writeString(title)
        dest.writeString(text)
        dest.writeInt(smallIconRes)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotificationData> {
            // A null string in the parcel becomes an empty string.
            override fun createFromParcel(source: Parcel): NotificationData = NotificationData(
                source.readString() ?: "", source.readString() ?: "", source.readString() ?: "", source.readInt()
            )

            override fun newArray(size: Int): Array<NotificationData?> = arrayOfNulls(size)
        }
    }
}
