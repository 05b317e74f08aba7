/*
 * Collects Hydra connection options through chained calls and builds a HydraConfigOptions from
 * them. SNI and route domains accumulate per type in lists created on first use. The rule and
 * proxy setters replace their lists outright, and the single-value setters overwrite their field.
 * sessionConfig has no setter and is public; it must be assigned before createConfigOptions, which
 * fails without it.
 */
package unified.vpn.sdk

class ConfigOptionsBuilder() {
    /**
     * Stays empty until setType is called; createConfigOptions does not check it.
     */
    private var type: String = ""
    /**
     * Keyed by type; each list keeps insertion order and duplicates, because domains are only
     * appended.
     */
    private val snis: MutableMap<String, MutableList<String>> = mutableMapOf()
    private val routes: MutableMap<String, MutableList<String>> = mutableMapOf()
    private val dnsRules: MutableList<TrafficRule> = mutableListOf()
    private val proxyRules: MutableList<TrafficRule> = mutableListOf()
    private val proxies: MutableList<CredentialsProxy> = mutableListOf()
    /**
     * Must be non-null when createConfigOptions runs.
     */
    var sessionConfig: SessionConfig? = null
    private var fireshieldConfig: FireshieldConfig? = null
    private var hydraRoutes: String? = null
    private var patchData: String? = null

    fun setType(type: String): ConfigOptionsBuilder {
        this.type = type
        return this
    }

    fun addSNIs(
        type: String,
        domains: Collection<String>
    ): ConfigOptionsBuilder {
        return apply {
            // The list for a type is created once and then reused. For example, addSNI("a", "x")
            // followed by addSNIs("a", listOf("y")) gives "a" to [x, y].
            val sniTypes = snis[type] ?: mutableListOf<String>().also { snis[type] = it }
            sniTypes.addAll(domains)
        }
    }

    fun addSNIs(
        type: String,
        domains: Array<String>
    ): ConfigOptionsBuilder {
        return apply {
            val sniTypes = snis[type] ?: mutableListOf<String>().also { snis[type] = it }
            sniTypes.addAll(domains)
        }
    }

    fun addRoute(
        type: String,
        domain: String
    ): ConfigOptionsBuilder {
        return apply {
            // Same lazy creation as for SNIs, so routes for one type accumulate across every add
            // call.
            val routeTypes = routes[type] ?: mutableListOf<String>().also { routes[type] = it }
            routeTypes.add(domain)
        }
    }

    fun addRoutes(
        type: String,
        domains: Collection<String>
    ): ConfigOptionsBuilder {
        return apply {
            val routeTypes = routes[type] ?: mutableListOf<String>().also { routes[type] = it }
            routeTypes.addAll(domains)
        }
    }

    fun addSNI(
        type: String,
        domain: String
    ): ConfigOptionsBuilder {
        return apply {
            val sniTypes = snis[type] ?: mutableListOf<String>().also { snis[type] = it }
            sniTypes.add(domain)
        }
    }

    fun setDnsRules(rules: List<TrafficRule>?): ConfigOptionsBuilder {
        return apply {
            // Clearing first makes this a replacement; passing null empties the list rather than
            // leaving it as it was.
            dnsRules.clear()
            if (rules != null) {
                dnsRules.addAll(rules)
            }
        }
    }

    fun setFireshieldConfig(config: FireshieldConfig?): ConfigOptionsBuilder {
        return apply {
            fireshieldConfig = config
        }
    }

    fun setHydraRoutes(routes: String?): ConfigOptionsBuilder {
        return apply {
            hydraRoutes = routes
        }
    }

    fun setPatchData(data: String?): ConfigOptionsBuilder {
        return apply {
            patchData = data
        }
    }

    fun setProxies(proxies: List<CredentialsProxy>): ConfigOptionsBuilder {
        return apply {
            // Replaces rather than appends; unlike the rule setters, this does not accept null.
            this.proxies.clear()
            this.proxies.addAll(proxies)
        }
    }

    fun setProxyRules(rules: List<TrafficRule>?): ConfigOptionsBuilder {
        return apply {
            proxyRules.clear()
            if (rules != null) {
                proxyRules.addAll(rules)
            }
        }
    }

    /**
     * requireNotNull throws IllegalArgumentException when sessionConfig was never assigned.
     */
    fun createConfigOptions() = HydraConfigOptions(
        type,
        snis,
        routes,
        proxies,
        fireshieldConfig,
        patchData,
        dnsRules,
        proxyRules,
        requireNotNull(sessionConfig),
        hydraRoutes
    )
}
