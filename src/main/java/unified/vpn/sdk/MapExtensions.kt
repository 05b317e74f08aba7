/*
 * Adds an entry to a string map only when both the key and the value are non-null.
 */
package unified.vpn.sdk

interface MapExtensions {
    companion object {
        @JvmStatic
        fun putNotNull(map: MutableMap<String, String>, key: String?, value: String?) {
            if (key != null && value != null) {
                map[key] = value
            }
        }
    }
}
