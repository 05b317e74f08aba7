/*
 * Identifies one connection attempt by a string id that can cross process boundaries as a
 * Parcelable. Equality and hashing use only the id, so two instances with the same id are
 * interchangeable.
 */
package unified.vpn.sdk

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

class ConnectionAttemptId(val id: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    override fun equals(other: Any?): Boolean = other is ConnectionAttemptId && other.id == id

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "ConnectionAttemptId{id='$id'}"

    companion object {
        @JvmField
        val NULL = ConnectionAttemptId("")

        @JvmStatic
        fun generateId(): ConnectionAttemptId = ConnectionAttemptId(UUID.randomUUID().toString())

        @JvmField
        val CREATOR = object : Parcelable.Creator<ConnectionAttemptId> {
            // A null string read from the parcel becomes an empty id, which equals NULL.
            override fun createFromParcel(source: Parcel): ConnectionAttemptId = ConnectionAttemptId(source.readString() ?: "")

            override fun newArray(size: Int): Array<ConnectionAttemptId?> = arrayOfNulls(size)
        }
    }
}
