/*
 * Returns the options' Fireshield config, or a disabled, rule-free default when it is unset.
 */
package unified.vpn.sdk

class FireshieldConfigProvider {
    fun provide(options: HydraConfigOptions): FireshieldConfig = options.fireshieldConfig ?: FireshieldConfig()
}
