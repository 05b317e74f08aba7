package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

/**
 * SDK common settings
 */
class UnifiedSdkConfig(builder: UnifiedSdkConfigBuilder) {
    /**
     * Gson writes this under the key "mode" as the enum constant name.
     */
    @SerializedName("mode")
    val mode: CallbackMode = builder.callbackMode

    companion object {
        /**
         * Creates new builder for UnifiedSdkConfig
         * @return new UnifiedSdkConfigBuilder
         */
        @JvmStatic
        fun newBuilder(): UnifiedSdkConfigBuilder {
            return UnifiedSdkConfigBuilder()
        }
    }

    /**
     * Target mode to deliver callbacks to listeners, the builder defaults to UI
     */
    enum class CallbackMode {
        UI,
        BINDER,
        BACKGROUND
    }
}
