/*
 * Device facts for partner requests: the manufacturer and model name, the default time zone id,
 * and the mobile country and network codes split out of the telephony network operator string.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.util.TimeZone

interface PartnerAndroidExtensions {
    companion object {
        @JvmStatic
        fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

        /**
         * Example: operator "12345" gives MCC "123" and MNC "45". An operator of three characters
         * or fewer, or no telephony service, gives null.
         */
        @JvmStatic
        fun getCellularMcc(context: Context): String? = networkOperator(context)?.take(3)

        @JvmStatic
        fun getCellularMnc(context: Context): String? = networkOperator(context)?.drop(3)

        @JvmStatic
        fun getTimeZone(): String = TimeZone.getDefault().id

        private fun networkOperator(context: Context): String? {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            return manager?.networkOperator?.takeIf { it.length > 3 }
        }
    }
}
