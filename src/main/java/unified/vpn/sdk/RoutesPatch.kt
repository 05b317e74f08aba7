/*
 * Builds the routing and backend-pool sections of a Hydra JSON config and writes them through a
 * JsonPatchHelper. apply either parses a ready-made routes string from the options or builds
 * routes from the options' routes map. To build them, generateRoutes calls getJsonArray once per
 * key, and that calls getProxyArray once per server, so every section repeats the full proxy list.
 * The backend pool is written after the routes in both cases, and its link type depends on whether
 * any proxy is configured.
 */
package unified.vpn.sdk

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RoutesPatch : HydraConfigPatch {

    @Throws(JSONException::class)
    private fun generateBackendPool(options: HydraConfigOptions): JSONArray {
        // Returns a one-element array, and only the first entry of options.proxy is used here even
        // when several are configured.
        val poolsArray = JSONArray()
        val poolJsonObject = JSONObject()
        poolJsonObject.put("impl", "remote")
        poolJsonObject.put("id", 0)
        poolJsonObject.put("ip", "0.0.0.0")
        poolJsonObject.put("port", 443)
        poolJsonObject.put("prealloc", 8)
        poolJsonObject.put("preconnect", 8)
        poolJsonObject.put("allocate", 8)
        poolJsonObject.put("state_ring_sz", 24)
        poolJsonObject.put("frame_size", 5824)
        // With no proxy the pool connects directly; otherwise it uses the proxy link and embeds
        // that proxy's address, port and SNI.
        if (options.proxy.isEmpty()) {
            poolJsonObject.put("link", "evssl")
        } else {
            poolJsonObject.put("link", "evssl_proxy")
            val proxy = JSONObject()
            val optionsProxy: CredentialsProxy = options.proxy[0]
            proxy.put("addr", optionsProxy.address4)
            proxy.put("port", optionsProxy.port)
            proxy.put("sni", optionsProxy.sni)
            val proxyAuth = optionsProxy.headers["Proxy-Authorization"] as String?
            if (proxyAuth != null) {
                // Expects the header as "<scheme> <credential>" and keeps the second
                // space-separated token, so "Basic abc123" yields "abc123"; a header with no space
                // has no index 1 and throws.
                val proxyAuthSplit = proxyAuth.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val auth = proxyAuthSplit[1]
                proxy.put("auth", auth)
            }
            poolJsonObject.put("proxy", proxy)
        }
        poolsArray.put(poolJsonObject)
        return poolsArray
    }

    @Throws(JSONException::class)
    private fun generateRoutes(options: HydraConfigOptions): JSONObject {
        val hydraDomainRoutes = JSONObject()
        // One entry per routes key, each holding a sections array; an empty routes map produces an
        // empty object.
        val keySet: Set<String> = options.routes.keys
        for (s in keySet) {
            val jsonObject = JSONObject()
            jsonObject.put("sections", getJsonArray(options, s))
            hydraDomainRoutes.put(s, jsonObject)
        }
        return hydraDomainRoutes
    }

    @Throws(JSONException::class)
    private fun getJsonArray(options: HydraConfigOptions, dnsSpace: String): JSONArray {
        val array = JSONArray()
        // A key whose server list is null yields an empty array; otherwise each server becomes its
        // own section with one single-IP server tagged "default", so two servers give two
        // sections.
        val servers = options.routes[dnsSpace]
        if (servers != null) {
            for (server in servers) {
                val section = JSONObject()
                val ips = JSONArray()
                ips.put(server)
                val serverJson = JSONObject()
                serverJson.put("ips", ips)
                val sniTag = JSONArray()
                sniTag.put("default")
                serverJson.put("sni_tag", sniTag)
                val serversArray = JSONArray()
                serversArray.put(serverJson)
                section.put("servers", serversArray)
                // Rebuilt for every section and lists every configured proxy, whereas the backend
                // pool takes only the first.
                section.put("proxies", getProxyArray(options))
                array.put(section)
            }
        }
        return array
    }

    @Throws(JSONException::class)
    private fun getProxyArray(options: HydraConfigOptions): JSONArray {
        val array = JSONArray()
        for (carrierProxy in options.proxy) {
            val carrierObject = JSONObject()
            carrierObject.put("addr", carrierProxy.address4)
            carrierObject.put("port", carrierProxy.port)
            carrierObject.put("sni", carrierProxy.sni)
            array.put(carrierObject)
        }
        return array
    }

    @Throws(JSONException::class)
    override fun apply(
        patchHelper: JsonPatchHelper,
        configOptions: HydraConfigOptions,
        credentials: PartnerApiCredentials
    ) {
        val hydraRoutes = configOptions.hydraRoutes
        // A non-empty hydraRoutes string replaces the generated routes; it must be valid JSON or
        // the JSONObject constructor throws JSONException, which apply declares.
        if (!TextUtils.isEmpty(hydraRoutes)) {
            val routesJson = hydraRoutes?.let { JSONObject(it) }
            patchHelper.patch("sd\\routes", routesJson)
        } else {
            patchHelper.patch("sd\\routes", generateRoutes(configOptions))
        }
        // Written after whichever routes branch ran.
        patchHelper.patch("modules\\tranceport\\backend\\pools", generateBackendPool(configOptions))
    }
}
