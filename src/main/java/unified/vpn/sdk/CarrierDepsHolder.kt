/*
 * Three maps keyed by string, each a ConcurrentHashMap, so threads may read and write them without
 * outside locking.
 */
package unified.vpn.sdk

import java.util.concurrent.ConcurrentHashMap

class CarrierDepsHolder {
    @JvmField
    val vpns: MutableMap<String, CarrierVpn> = ConcurrentHashMap()

    @JvmField
    val backends: MutableMap<String, CarrierBackend> = ConcurrentHashMap()

    @JvmField
    val configs: MutableMap<String, Config> = ConcurrentHashMap()
}
