/*
 * Keeps each country-and-node test's last completion time in key-value storage and allows a new
 * test once more than 24 hours have passed.
 */
package unified.vpn.sdk

import java.util.concurrent.TimeUnit
import kotlin.math.abs

class InternalTestFrequency(private val prefs: KeyValueStorage) {
    private fun testKey(countryCode: String, node: String?): String {
        return "internal_test_" + countryCode + "_" + node
    }

    private fun testTTL(): Long {
        return TimeUnit.HOURS.toMillis(24)
    }

    fun needTest(country: String, node: String): Boolean {
        val key = testKey(country, node)
        // A missing key reads 0, so a test that has never run is due.
        val testTimestamp = prefs.getLong(key, 0)
        return abs((System.currentTimeMillis() - testTimestamp).toDouble()) > testTTL()
    }

    fun testCompleted(countryCode: String, node: String?) {
        val key = testKey(countryCode, node)
        prefs.edit()
            .putLong(key, System.currentTimeMillis())
            .apply()
    }
}
