/*
 * Splits a personal bridge node list into the request entry URL, the next-hop list and Basic
 * credentials. The first node, stripped of user info, becomes the entry. The other nodes followed
 * by endpointUrl become next_hops, and that node's "user:password" is Base64 encoded without line
 * breaks. All fields stay null for an empty list or an unparsable first node.
 */
package unified.vpn.sdk

import android.util.Base64
import java.net.URL
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONArray

class PersonalBridgeConfig(nodes: List<String>, endpointUrl: String) {
    var nodesJson: JSONArray? = null
    var encodedCredentials: String? = null
    var entryNodeUrl: String? = null

    init {
        if (nodes.isNotEmpty()) {
            val entryNodeUrlBridge = URL(nodes[0]).toHttpUrlOrNull()
            if (entryNodeUrlBridge != null) {
                val transformed: MutableList<String> = ArrayList(nodes)
                transformed.removeAt(0)
                transformed.add(endpointUrl)
                nodesJson = JSONArray(transformed)
                if (entryNodeUrlBridge.username.isNotEmpty()
                    && entryNodeUrlBridge.password.isNotEmpty()
                ) {
                    encodedCredentials = Base64.encodeToString(
                        ("${entryNodeUrlBridge.username}:" +
                            entryNodeUrlBridge.password).toByteArray(),
                        Base64.NO_WRAP
                    )
                }
                entryNodeUrl = entryNodeUrlBridge
                    .newBuilder()
                    .username("")
                    .password("")
                    .build()
                    .toString()
            }
        }
    }
}
