/*
 * Assembles an SdkApi from dependencies looked up in DepsLocator, with the client info taken from
 * the params map under "client".
 */
package unified.vpn.sdk

import android.content.Context

class SdkApiFactory(private val context: Context) :
    DepsLocator.DepsFactory<SdkApi> {

    override fun create(params: Map<String, Any>?): SdkApi? {
        // A null params map or a missing "client" entry returns null before any lookup; a value of
        // another type fails the cast with ClassCastException.
        val clientInfo = params?.get("client") as ClientInfo? ?: return null
        val rotatorFactory = DepsLocator.instance().provide(
            UrlRotatorFactory::class.java
        ) as UrlRotatorFactory
        // Only this lookup receives params; the other dependencies are provided without them.
        val networkLayer = DepsLocator.instance().provide(
            SdkNetworkLayer::class.java,
            params
        ) as SdkNetworkLayer
        val urlRotator = rotatorFactory.create(
            context,
            clientInfo
        )
        val retryService = DepsLocator.instance().provide(
            RetryService::class.java
        ) as RetryService
        val tracker = DepsLocator.instance().provide(
            Tracker::class.java
        ) as Tracker
        return SdkApi(networkLayer, urlRotator, retryService, tracker)
    }
}
