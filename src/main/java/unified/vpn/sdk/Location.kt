/*
 * Resolved server location; OPTIMAL has empty name and description, status OK.
 */
package unified.vpn.sdk

data class Location(
    val name: String ,
    val description: String,
    val status: String,
    val labels: LocationLabel
) {
    companion object {
        @JvmStatic
        val OPTIMAL = Location("", "", "OK", LocationLabel())
    }
}
