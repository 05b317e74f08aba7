/*
 * Builds a PartnerApi from the "client" ClientInfo in params, taking SdkApi and DeviceIDProvider
 * from DepsLocator.
 */
package unified.vpn.sdk

import android.content.Context

class PartnerApiFactory(
    private val context: Context,
    private val appVersion: String,
    private val sdkVersion: String
) : DepsLocator.DepsFactory<PartnerApi> {

    override fun create(params: Map<String, Any>?): PartnerApi? {
        // Returns null for null params or no client entry, before any lookup; params are passed on
        // to the SdkApi lookup.
        val clientInfo = params?.get("client") as ClientInfo? ?: return null
        val sdkApi = DepsLocator.instance().provide(SdkApi::class.java, params) as SdkApi
        val deviceIDProvider = DepsLocator.instance().provide(DeviceIDProvider::class.java) as DeviceIDProvider
        return PartnerApi(context, sdkApi, clientInfo, deviceIDProvider, appVersion, sdkVersion)
    }
}
