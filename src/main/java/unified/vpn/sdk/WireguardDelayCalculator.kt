package unified.vpn.sdk

class WireguardDelayCalculator {
    // the requested ping delay, unless the session would expire first: then half the session ttl
    fun calculate(ttl: Int, pingDelay: Int): Int = when {
        pingDelay > 0 && (ttl <= 0 || pingDelay < ttl) -> pingDelay
        ttl > 0 -> maxOf(ttl / 2, 1)
        else -> DEFAULT_DELAY_SECONDS
    }

    companion object {
        const val DEFAULT_DELAY_SECONDS = 900
    }
}
