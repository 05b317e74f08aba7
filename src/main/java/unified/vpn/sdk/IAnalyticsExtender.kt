package unified.vpn.sdk

import kotlin.jvm.JvmStatic

/**
 * Allowing to extend analytical data.
 *
 * Type [T] represents the type of data that is added
 * to the tracking data bundle.
 */
interface IAnalyticsExtender<T> {

    /**
     * Adding extra content to the tracking data bundle.
     * @param trackingData custom tracking data bundle.
     * @param data           data that will be mapped into the tracking bundle.
     */
    fun extendAnalytics(
            trackingData: ExternalTrackingData,
            data: T?
    )

    companion object {
        // Lets Java callers write IAnalyticsExtender.empty() without going through Companion.
        @JvmStatic
        fun <T> empty(): IAnalyticsExtender<T> {
            // Each call returns a new no-op instance that leaves trackingData unchanged and
            // accepts null data.
            return object : IAnalyticsExtender<T> {
                override fun extendAnalytics(
                        trackingData: ExternalTrackingData,
                        data: T?
                ) {
                    // Adds nothing.
                }
            }
        }
    }
}
