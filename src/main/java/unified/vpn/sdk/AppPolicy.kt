/*
 * Parcelable pair of a policy code and a string list; forAll gives POLICY_ALL with an empty list.
 * writeToParcel writes the int and then the list, and CREATOR reads them back in that order,
 * turning a null list into an empty one.
 */
package unified.vpn.sdk

import android.os.Parcel
import android.os.Parcelable

class AppPolicy(val policy: Int, val appList: List<String>) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(policy)
        dest.writeStringList(appList)
    }

    companion object {
        const val POLICY_ALL = 0
        const val POLICY_FOR_APPS = 1
        const val POLICY_EXCEPT_APPS = 2

        @JvmStatic
        fun forAll(): AppPolicy = AppPolicy(POLICY_ALL, emptyList())

        @JvmField
        val CREATOR = object : Parcelable.Creator<AppPolicy> {
            override fun createFromParcel(source: Parcel): AppPolicy =
                AppPolicy(source.readInt(), source.createStringArrayList() ?: emptyList())

            override fun newArray(size: Int): Array<AppPolicy?> = arrayOfNulls(size)
        }
    }
}
