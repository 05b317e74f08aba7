/*
 * Immutable notification title and channel id. They are made only via newBuilder and Builder,
 * since the config constructor is private and the builder's internal, and an unset field stays
 * null.
 */
package unified.vpn.sdk

class SdkNotificationConfig private constructor(
    val title: String?,
    val channelId: String?
) {

    class Builder internal constructor() {
        private var title: String? = null
        private var channelId: String? = null

        fun title(title: String): Builder = apply { this.title = title }

        fun channelId(channelId: String): Builder = apply { this.channelId = channelId }

        fun build(): SdkNotificationConfig = SdkNotificationConfig(title, channelId)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
