/*
 * Sealed DNS choice for a node, holding either a URL or a name.
 */
package unified.vpn.sdk

sealed interface NodeDns {

    companion object {
        @JvmStatic
        fun user(url: String): NodeDns = NodeUserDns(url)

        @JvmStatic
        fun custom(name: String): NodeDns = NodeCustomDns(name)
    }
}
