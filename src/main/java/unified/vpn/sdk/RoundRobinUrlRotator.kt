package unified.vpn.sdk

// gives the url with the fewest recorded failures, in list order on ties
class RoundRobinUrlRotator(
    private val prefs: ReportUrlPrefs,
    private val urls: () -> List<String>
) : UrlRotator {

    override fun provide(): String = urls().minByOrNull { prefs.failures(it) } ?: ""

    override fun success(url: String) = prefs.success(url)

    override fun failure(url: String, e: PartnerRequestException) = prefs.failure(url)
}
