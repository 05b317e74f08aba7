/*
 * Creates a RemoteConfigLoader for the carrier of the "client" ClientInfo in params, returning
 * null when params are null or hold no client.
 */
package unified.vpn.sdk

import com.google.gson.Gson

class RemoteConfigLoaderFactory(
    private val gson: Gson,
    private val storage: KeyValueStorage,
    private val eventBus: EventBus
) : DepsLocator.DepsFactory<RemoteConfigLoader> {

    override fun create(params: Map<String, Any>?): RemoteConfigLoader? {
        val clientInfo = params?.get("client") as ClientInfo? ?: return null
        return RemoteConfigLoader(gson, storage, eventBus, clientInfo.carrierId)
    }
}
