/*
 * A thin Kotlin front for the native hydra library. It loads the library once per process and
 * passes every other call to AFHydra or Ptm. Null results from those calls become an empty string
 * or an empty list. The constructor is private, so callers use the single instance, and the loaded
 * flag lives in the companion.
 */
package unified.vpn.sdk

import android.content.Context
import com.anchorfree.relinker.ReLinkerInstance

class HydraApi private constructor() {

    val version: String
        get() = AFHydra.getVersion() ?: ""

    val error: Int
        get() = AFHydra.error()

    fun loadHydraLibrary(context: Context) {
        // Double-checked locking: the volatile flag lets later calls skip the lock, and the second
        // check inside the lock keeps two threads that both saw false from loading twice.
        if (!isHydraLibLoaded) {
            // The lock is the HydraTransport class object, so any other code that synchronizes on
            // it is also serialized with this load.
            synchronized(HydraTransport::class.java) {
                if (!isHydraLibLoaded) {
                    ReLinkerInstance().loadLibrary(context, "hydra")
                    // The flag is set only after loadLibrary returns, so if loading throws, a
                    // later call tries again.
                    isHydraLibLoaded = true
                }
            }
        }
    }

    fun startHydra(
            config: String,
            useTun: Boolean,
            usePtm: Boolean,
            mtuDetect: Boolean,
            cachePath: String,
            apiMethods: String?,
            listener: HydraHeaderListener
    ): Boolean {
        return AFHydra.start(listener, config, useTun, usePtm, mtuDetect, cachePath, apiMethods)
    }

    fun stopHydra(): Int {
        return AFHydra.stop()
    }

    fun notifyNetworkChange(network: Int) {
        AFHydra.updateNetwork(network)
    }

    fun updateRules(rules: String) {
        AFHydra.updateRules(rules)
    }

    /**
     * The performance test goes through Ptm, not AFHydra, and abortPerformanceTest stops it.
     */
    fun startPerformanceTest(ip: String, config: String) {
        Ptm.startPtm(ip, config)
    }

    fun abortPerformanceTest() {
        Ptm.abortPtm()
    }

    fun getConnectionInfo(flags: Int): List<HydraConnInfo> {
        return AFHydra.getConnectionInfo(flags) ?: emptyList()
    }

    fun getConnectionLog(): String {
        return AFHydra.getConnectionLog() ?: ""
    }

    fun crashHydraVpn() {
        Logger.create("crashVPN").debug("NativeX (crashVpn) called in HydraApi")
        AFHydra.crash()
    }

    fun getInfo(): Int {
        return AFHydra.info()
    }

    /**
     * This overload passes a file path to the native count, while the no-argument overload below
     * passes nothing.
     */
    fun getScannedConnectionsCount(file: String): Int {
        return AFHydra.getTotalScannedConnectionsFile(file)
    }

    fun getSessionScannedConnectionsCount(): Int {
        return AFHydra.getCurrentScannedConnections()
    }

    fun getScannedConnectionsCount(): Int {
        return AFHydra.getTotalScannedConnections()
    }

    fun resetScannedConnectionsCount() {
        AFHydra.resetScannedConnections()
    }

    companion object {

        @Volatile
        private var isHydraLibLoaded = false

        @JvmStatic
        val instance = HydraApi()
    }
}
