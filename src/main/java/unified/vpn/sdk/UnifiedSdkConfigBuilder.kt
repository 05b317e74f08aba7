package unified.vpn.sdk

/**
 * Builder to declare UnifiedSdkConfig
 */
class UnifiedSdkConfigBuilder {

    /**
     * Defaults to UI. build() copies the value, so later changes do not affect built configs.
     */
    var callbackMode: UnifiedSdkConfig.CallbackMode = UnifiedSdkConfig.CallbackMode.UI
    /**
     * Builds immutable UnifiedSdkConfig with declared config
     * @return new UnifiedSdkConfig
     */
    fun build(): UnifiedSdkConfig {
        return UnifiedSdkConfig(this)
    }

    /**
     * Declares target mode to deliver callbacks to listeners
     * @param mode target cllback mode
     */
    fun runCallbacksOn(mode: UnifiedSdkConfig.CallbackMode): UnifiedSdkConfigBuilder {
        // Returns the same builder for chaining.
        callbackMode = mode
        return this
    }
}
