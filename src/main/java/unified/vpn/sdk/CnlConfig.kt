/*
 * Describes a network rule: a network type, SSID and BSSID lists, an action and an authorized
 * flag.
 */
package unified.vpn.sdk

data class CnlConfig(
    val type: Type,
    val ssid: List<String>,
    val bssid: List<String>,
    val action: Action,
    val authorized: Authorized
) {

    /**
     * A list with a single blank entry counts as empty.
     */
    fun isEmpty(): Boolean {
        // Only the two lists are checked, and a list holding two blank entries is not treated as
        // empty.
        return (ssid.isEmpty() || (ssid.size == 1 && "" == ssid[0]))
                && (bssid.isEmpty() || (bssid.size == 1 && "" == bssid[0]))
    }

    enum class Type(val code: String) {
        WIFI("wifi"), MOBILE("wwan"), LAN("lan");

        /**
         * String templates print the code, so MOBILE prints as wwan; Action and Authorized print
         * their enum names.
         */
        override fun toString(): String {
            return code
        }
    }

    enum class Action(val code: String) {
        ENABLE("enable"), DISABLE("disable")
    }

    enum class Authorized(val code:String) {
        UNKNOWN(""),
        YES("yes"),
        NO("no")
    }
}
